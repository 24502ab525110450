package com.bradario.dungeon.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.bradario.dungeon.gameplay.GameContactListener;

/**
 * The shared Box2D world (metres, m/s²); the game context builds it once and steps it at the
 * fixed time step.
 */
public class PhysicsWorld {
    public static PhysicsWorld instance;
    /**
     * 1/60 s per step. GameContext runs as many steps as the frame's time holds.
     */
    public static final float timeStep = 1 / 60f;
    /**
     * Material of named static bodies such as borders; no friction, so bodies slide along walls.
     */
    public static FixtureDef staticFixture = new FixtureDef();

    static {
        staticFixture.friction = 0;
    }

    /**
     * The world keeps its own copy of these values, so later changes to this vector do not reach
     * it.
     */
    public final Vector2 gravity = new Vector2(0, -10f);
    public World world;

    public PhysicsWorld() {
        Box2D.init();
        // true lets resting bodies sleep.
        world = new World(gravity, true);
        world.setContactListener(new GameContactListener());
        // The newest world becomes the instance that BodyBuilder and destroyBody use.
        instance = this;
    }

    /**
     * One fixed step; bodies must not be created or destroyed from inside contact callbacks.
     */
    public void step() {
        // 6 velocity iterations and 2 position iterations per step.
        world.step(timeStep, 6, 2);
    }

    public static void destroyBody(Body body) {
        // Must not be called from a contact callback while the world is stepping.
        instance.world.destroyBody(body);
    }
}
