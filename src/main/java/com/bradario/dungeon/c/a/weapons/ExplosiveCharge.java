/*
 * Drives a rocket that flies at a fixed velocity, detonates on its first physics contact, and then
 * damages or knocks back what is nearby. FlameWeapon sets the velocity through setPush, and tick
 * re-applies it each frame until a contact raises the exploding flag; the next tick runs the blast
 * and disables the behavior. The blast gathers monsters and heroes inside a square around the
 * rocket, hides the sprite, stops the body and plays the explosion animation, whose completion
 * marks the object for removal. resetState restores sprite, body and flags for reuse.
 */
package com.bradario.dungeon.c.a.weapons;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.bradario.dungeon.battle.CameraFollower;
import com.bradario.dungeon.battle.PlayerMover;
import com.bradario.dungeon.battle.SpriteComponent;
import com.bradario.dungeon.battle.UnitController;
import com.bradario.dungeon.scene.SkeletonActor;
import com.bradario.dungeon.gameplay.BaseEntity;
import com.bradario.dungeon.gameplay.GameContext;
import com.bradario.dungeon.gameplay.GameObject;
import com.bradario.dungeon.gameplay.SoundManager;
import com.bradario.dungeon.hero.model.Hero;
import com.bradario.dungeon.physics.BodyBuilder;
import com.bradario.dungeon.state.AssetPaths;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.world.EntityTypes;

public class ExplosiveCharge extends BaseEntity {
    private static String BLOW_ANIMATION = "blow";
    private static int KNOCK_UP = 50;
    private static int KNOCK_SPEED = 30;
    BodyActor bodyActor;
    FlameWeapon weapon;
    private SpriteComponent sprite;
    private float rangeSize = 300;
    private float halfRange = rangeSize / 2;
    private Vector2 victimPush = new Vector2();
    private boolean exploding = false;
    private Rectangle area = new Rectangle();
    private Array<GameObject> victims = new Array<>();

    /**
     * The object is removed only when the blow animation completes, so the effect is not cut
     * short.
     */
    com.esotericsoftware.spine.AnimationState.AnimationStateAdapter animationListener = new com.esotericsoftware.spine.AnimationState.AnimationStateAdapter() {
        @Override
        public void complete(com.esotericsoftware.spine.AnimationState.TrackEntry event) {

            boolean isDeathAnimationEnds = event.getAnimation().getName().equals(BLOW_ANIMATION);
            if (isDeathAnimationEnds) {
                //kill effect;
                gameObject.markForRemoval();
            }
        }
    };

    private Vector2 pushVector = new Vector2();
    Hero hero = PlayerProfile.getInstance().getHero();
    private SkeletonActor explosionActor = new SkeletonActor().load(AssetPaths.fxDir + "explosion");

    public ExplosiveCharge(FlameWeapon flameWeapon) {
        weapon = flameWeapon;
    }

    @Override
    public void start() {
        // Clearing first leaves a single copy of the listener if start runs again on this actor.
        explosionActor.getAnimationState().clearListeners();
        explosionActor.getAnimationState().addListener(animationListener);

        sprite = gameObject.getBehavior(SpriteComponent.class);
        Body body = BodyBuilder.create().type(BodyDef.BodyType.DynamicBody)
                .circle(gameObject.size.x / 4)
                .material(1, 1, 0.3f)
                .category(128)
                .mask(13)
                .sensor(false)
                .build();

        bodyActor = gameObject.addBehavior(new BodyActor(body, false));
    }

    @Override
    public void onBeginContact(GameObject go, Object userData) {
        // A contact only raises the flag; the blast itself waits for the next tick.
        startExplosion();
    }

    @Override
    public void tick(float dt) {
        if (exploding) {
            CameraFollower.getInstance().startShake(weapon.shakeIntensity, weapon.shakeDuration);
            SoundManager.getInstance().playSound(AssetPaths.explosionSound);
            explode();
            // resetState is what turns the behavior back on.
            setEnabled(false);
        } else {
            // Setting the velocity every frame keeps the rocket on a straight line at the push
            // speed, whatever the physics step did to it.
            bodyActor.getBody().setLinearVelocity(pushVector);
        }
    }

    @Override
    public void draw(ShapeRenderer shapes) {
        updateArea();
        shapes.rect(area.x, area.y, area.width, area.height);
    }

    @Override
    public void resetState() {
        sprite.getSprite().setVisible(true);
        bodyActor.getBody().setActive(true);
        exploding = false;
        // victims is only emptied here, so a reused charge starts its next blast with an empty
        // list.
        victims.clear();
        setEnabled(true);
    }

    private void startExplosion() {
        exploding = true;
    }

    private void explode() {
        // Victims are gathered from the rocket's position at the moment of the blast, before the
        // body is deactivated.
        collectVictims();
        sprite.getSprite().setVisible(false);

        GameContext.instance.layout.addActor(explosionActor);
        // The effect is bottom-aligned 50 units below the rocket's centre and turned a quarter
        // turn past its rotation.
        explosionActor.setPosition(gameObject.position.x, gameObject.position.y - 50, Align.bottom);
        explosionActor.setRotation(gameObject.rotation + 90);
        explosionActor.toFront();
        explosionActor.updatePosition();
        explosionActor.playAnimation(BLOW_ANIMATION, false);

        bodyActor.getBody().setActive(false);

        for (int i = 0; i < victims.size; i++) {
            pushVictim(victims.get(i));
        }
    }

    private void pushVictim(GameObject victim) {
        UnitController unit = victim.getBehavior(UnitController.class);
        // Live units take a fresh damage roll with the weapon's push scale; any other victim, dead
        // units included, gets a knockback velocity through its PlayerMover.
        if (unit != null && !unit.isDead()) {
            unit.receiveDamage(hero.rollDamage(), false, weapon.pushScale);
        } else {
            // Example: a victim 40 units to the right gives (40, 50), about 64 long, which
            // setLength scales to about (18.7, 23.4); a victim to the left is thrown left.
            victimPush.set(victim.position.x - gameObject.position.x, KNOCK_UP);
            victimPush.setLength(KNOCK_SPEED);

            PlayerMover player = victim.getBehavior(PlayerMover.class);
            player.setVelocity(victimPush);
        }
    }

    private void collectVictims() {
        updateArea();

        for (int i = 0; i < GameObject.gameObjects.size; i++) {
            GameObject victim = GameObject.gameObjects.get(i);

            // Only objects named as monsters or heroes count, each added once per scan.
            boolean isEnemy = victim.name.equals(EntityTypes.monsterType) || victim.name.equals(EntityTypes.heroType);
            boolean isIntersect = victim.getBounds().overlaps(area);
            if (isEnemy && isIntersect) {
                victims.add(victim);
            }
        }
    }

    private void updateArea() {
        // Example: a rocket at (1000, 400) covers x from 850 to 1150 and y from 250 to 550.
        area.set(gameObject.position.x - halfRange,
                gameObject.position.y - halfRange,
                rangeSize,
                rangeSize
        );
    }

    public void setPush(Vector2 push) {
        // Copies the values, so the caller may reuse its vector afterwards.
        pushVector.set(push);
    }
}
