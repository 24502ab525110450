/*
 * Runs a blast that starts either from a 2 s fuse timer or from contact with a monster; both only
 * set the exploded flag. On the next tick the blast shakes the camera, plays a sound, hides the
 * sprite, deactivates its dynamic circular body and plays the explosion animation. It then passes
 * every monster or hero whose bounds overlap the square blast area to applyToTarget, which
 * subclasses fill in. When the animation named by animationName completes, the listener marks the
 * object for removal. resetState restores the sprite, body, fuse and target list so the same
 * object can fire again.
 */
package com.bradario.dungeon.c.a.weapons;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.bradario.dungeon.scene.SkeletonActor;
import com.bradario.dungeon.scene.Timer;
import com.bradario.dungeon.gameplay.BaseEntity;
import com.bradario.dungeon.gameplay.GameContext;
import com.bradario.dungeon.gameplay.GameObject;
import com.bradario.dungeon.gameplay.SoundManager;
import com.bradario.dungeon.physics.BodyBuilder;
import com.bradario.dungeon.state.AssetPaths;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.hero.model.Hero;
import com.bradario.dungeon.world.EntityTypes;
import com.bradario.dungeon.battle.CameraFollower;
import com.bradario.dungeon.battle.SpriteComponent;

/**
 * This class responsible for the explosions.
 */
public class Explosion extends BaseEntity {
    BodyActor blastBody;
    /**
     * Only completion of the blast animation counts; other animations on the skeleton are ignored.
     */
    com.esotericsoftware.spine.AnimationState.AnimationStateAdapter animationListener = new com.esotericsoftware.spine.AnimationState.AnimationStateAdapter() {
        @Override
        public void complete(com.esotericsoftware.spine.AnimationState.TrackEntry event) {

            // Destroy when animation finish.
            if (event.getAnimation().getName().equals(animationName)) {
                gameObject.markForRemoval();
            }
        }
    };
    Hero hero;
    private SpriteComponent visual;
    private SkeletonActor blastEffect;
    /**
     * Shake strength passed to startShake.
     */
    private float force = 10;
    private float shakeDuration = 2f;
    protected String animationName = "blow";
    protected String effectName = AssetPaths.fxDir + "explosion";
    /**
     * Used as the side length of a square area, not as a circle radius.
     */
    private float radius = 100;
    /**
     * Computed once from the default; setRadius keeps it in step.
     */
    private float halfRadius = radius / 2f;
    private Vector2 center = new Vector2();
    private boolean exploded = false;
    private Rectangle area = new Rectangle();

    private Array<GameObject> hitTargets = new Array<GameObject>();

    private Timer timer = new Timer(2f, new Timer.Callback() {
        @Override
        public void onFinish() {
            trigger();
        }
    });

    public Explosion(float force, float shakeDuration) {
        hero = PlayerProfile.getInstance().getHero();
        this.force = force;
        this.shakeDuration = shakeDuration;
    }

    @Override
    public void onAdded() {
        blastEffect = SkeletonActor.getOrCreate(effectName);
        // Clearing first leaves this explosion's listener as the only one reacting to completion.
        blastEffect.getAnimationState().clearListeners();
        blastEffect.getAnimationState().addListener(animationListener);

        visual = gameObject.getBehavior(SpriteComponent.class);

        // The circle's diameter equals the object's width.
        Body body = BodyBuilder.create()
                .type(BodyDef.BodyType.DynamicBody)
                .circle(gameObject.size.x / 2f)
                .material(1f, 1f, 0.3f)
                .category(64)
                .mask(13)
                .sensor(false)
                .build();
        // With false, BodyActor.onDestroy keeps the body, but its onRemoved still destroys it.
        blastBody = gameObject.addBehavior(new BodyActor(body, false));
    }

    @Override
    public void onBeginContact(GameObject other, Object data) {
        if (other.name.equals(EntityTypes.monsterType)) {
            trigger();
        }
    }

    @Override
    public void tick(float dt) {
        // The blast runs here rather than in the contact callback, so the body is deactivated
        // outside the physics step, where Box2D bodies can't be changed.
        if (exploded) {
            CameraFollower.getInstance().startShake(force, shakeDuration);
            SoundManager.getInstance().playSound(AssetPaths.explosionSound);

            explode();

            // After one blast the entity goes inactive until resetState.
            setActive(false);
        } else {
            // The fuse counts down only while the blast hasn't fired.
            timer.update(dt);
        }
    }

    @Override
    public void draw(ShapeRenderer renderer) {
        // Recomputed because the object moves with its body.
        updateArea();

        renderer.rect(area.x, area.y, area.width, area.height);
    }

    @Override
    public void resetState() {
        visual.getSprite().setVisible(true);
        blastBody.getBody().setActive(true);

        // The fuse, flag and target list must all be reset, or the next use would fire at once or
        // hit stale targets.
        timer.reset();
        exploded = false;
        hitTargets.clear();
        setActive(true);
    }

    //-----------------Difference logic--------------------------------//

    private void trigger() {
        exploded = true;
    }

    private void explode() {
        collectTargets();

        visual.getSprite().setVisible(false);
        GameContext.instance.layout.addActor(blastEffect);
        // The effect is placed 50 px below the object's centre and anchored at its bottom.
        blastEffect.setPosition(gameObject.position.x, gameObject.position.y - 50, Align.bottom);
        blastEffect.playAnimation(animationName, false);


        blastBody.getBody().setActive(false);

        for (int i = 0; i < hitTargets.size; i++) {
            applyToTarget(hitTargets.get(i));
        }
    }

    //------------------------- Overridable parte------------------//

    /**
     * Override this method for different explosion's effects.
     * Responsible for applying effects to targets.
     */
    protected void applyToTarget(GameObject target) {

    }

    /**
     * This method responsible for searching GameObjects that located in the blast area.
     */
    private void collectTargets() {
        updateArea();
        for (int i = 0; i < GameObject.gameObjects.size; i++) {
            GameObject monster = GameObject.gameObjects.get(i);
            // Both monsters and the hero can be caught in the blast.
            if (!(monster.name.equals(EntityTypes.monsterType) || monster.name.equals(EntityTypes.heroType)))
                continue;
            if (!monster.getBounds().overlaps(area)) continue;

            // Appends only; the list is cleared only in resetState.
            hitTargets.add(monster);

        }
    }

    private void updateArea() {
        // Example: at (500, 300) with radius 100 the area is x 450, y 250, 100 by 100.
        area.set(gameObject.position.x - halfRadius, gameObject.position.y - halfRadius
                , radius, radius);
    }

    public void setRadius(float r) {
        radius = r;
        halfRadius = r / 2f;
    }
}
