/*
 * A pickup launched with a random velocity under physics, which switches to a scripted hover once
 * it hits the ground. tick collects it when its bounds overlap the hero's. While bouncing, it
 * first turns physics off and then eases the sprite between two heights. respawn runs from start
 * and resetState and relaunches the coin, so the same object can be reused; subclasses hook into
 * onMiss and onCollected.
 */
package com.bradario.dungeon.battle;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.bradario.dungeon.c.a.weapons.BodyActor;
import com.bradario.dungeon.gameplay.BaseEntity;
import com.bradario.dungeon.gameplay.GameObject;
import com.bradario.dungeon.gameplay.SoundManager;
import com.bradario.dungeon.physics.BodyBuilder;
import com.bradario.dungeon.state.AssetPaths;
import com.bradario.dungeon.world.EntityTypes;

/**
 * A coin that is launched upwards, hovers up and down after touching the ground
 * and is collected when it touches the hero.
 */
public class BouncingCoin extends BaseEntity {
    /**
     * spreadX bounds horizontal launch speed in either direction, launchHeight is the lowest
     * upward speed (up to 10 more), and bounceRange is the hover distance above and below the
     * landing height.
     */
    protected static float spreadX = 10, launchHeight = 20, bounceRange = 8;
    private float upperY;
    private float lowerY;

    protected BodyActor body;
    protected Vector2 launchVelocity = new Vector2();
    protected GameObject target;
    protected SpriteComponent sprite;
    protected boolean bouncing = false;
    protected boolean collected = false;

    @Override
    public void onAdded() {
        sprite = gameObject.addBehavior(new SpriteComponent("bitcoin"));

        // A sensor body, so it reports contacts such as the ground without colliding.
        Body physicsBody = BodyBuilder.create().type(BodyDef.BodyType.DynamicBody).
                box(gameObject.size.x / 2, gameObject.size.x / 2).
                material(1, 1, 0.3f).
                category(512).
                mask(12).sensor(true).build();
        body = gameObject.addBehavior(new BodyActor(physicsBody, false));
    }

    @Override
    public void start() {
        respawn();
    }

    @Override
    public void tick(float delta) {
        if (isCollected()) return;
        if (gameObject.getBounds().overlaps(target.getBounds())) collect();

        if (bouncing) {
            // The first bouncing tick still finds physics on and freezes the coin; later ticks
            // only move the sprite.
            if (body.isActive()) {
                startBounce();
            } else {
                bounceStep();
            }
        }
    }

    public void collect() {
        if (canCollect()) {
            collected = true;
            SoundManager.getInstance().playSound(AssetPaths.collectSound);
            gameObject.markForRemoval();
            onCollected();
        }
    }

    public boolean canCollect() {
        return true;
    }

    private void startBounce() {
        // Disabling the sprite component also stops it snapping to the object each tick, so the Y
        // changes made by bounceStep stay.
        setPhysicsEnabled(false);
        body.setVelocity(0, 0);

        // Band around the landing height: landing at Y 100 with a range of 8 gives 108 and 92.
        upperY = sprite.actor.getY() + bounceRange;
        lowerY = sprite.actor.getY() - bounceRange;
    }

    private void bounceStep() {
        float position = sprite.actor.getY();
        // Moves 3% of the way toward the current end each tick, so from 100 toward 108 it reaches
        // 100.24; the motion slows near each end.
        float lerp = MathUtils.lerp(position, upperY, 0.03f);
        float delta = Math.abs(lerp - upperY);

        sprite.actor.setY(lerp);

        // Within 1 unit of the goal the ends swap, and the coin heads the other way.
        if (delta < 1.f) {
            float tmp = upperY;
            upperY = lowerY;
            lowerY = tmp;
        }
    }

    @Override
    public void onBeginContact(GameObject other, Object bodyUserData) {
        if (other.name.equals(EntityTypes.groundType)) {
            enableBounce();
            onMiss();
        }
    }

    @Override
    public void resetState() {
        // A reused coin has its hover cleared and physics turned back on, then gets a fresh
        // launch.
        bouncing = false;
        setPhysicsEnabled(true);
        respawn();
    }

    @Override
    public void onDestroy() {
        setPhysicsEnabled(false);
    }

    /**
     * body must exist already, so onAdded has to run before start and resetState.
     */
    protected void respawn() {
        float vx = MathUtils.random(-spreadX, spreadX);
        float vy = MathUtils.random(launchHeight, launchHeight + 10);
        launchVelocity.set(vx, vy);
        body.setVelocity(launchVelocity);
        // The hero is looked up again on each launch.
        target = GameObject.findByName(EntityTypes.heroType);
        collected = false;
    }

    protected void onMiss() {

    }

    protected void onCollected() {

    }

    protected void enableBounce() {
        bouncing = true;
    }

    private void setPhysicsEnabled(boolean enable) {
        body.setActive(enable);
        sprite.setActive(enable);
    }

    public boolean isCollected() {
        return collected;
    }
}
