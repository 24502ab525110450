/*
 * A proximity blast placed at the hero's position as a sensor body that shows the skill's icon. A
 * monster touching the sensor only sets a flag; the next tick does the blast, so no body changes
 * happen inside the contact callback. The blast shakes the camera, plays a sound, gathers monsters
 * and the hero inside a 250-unit square around the object, pushes them, damages living monsters,
 * hides the icon, plays the blow animation and deactivates the body. When the blow animation ends
 * the object is marked for removal, and resetState re-arms everything for reuse.
 */
package com.bradario.dungeon.combat.skill;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.bradario.dungeon.gameplay.BaseEntity;
import com.bradario.dungeon.gameplay.GameContext;
import com.bradario.dungeon.gameplay.GameObject;
import com.bradario.dungeon.gameplay.SoundManager;
import com.bradario.dungeon.physics.BodyBuilder;
import com.bradario.dungeon.state.AssetPaths;
import com.bradario.dungeon.state.HitType;
import com.bradario.dungeon.state.Stat;
import com.bradario.dungeon.hero.model.ActiveSkill;
import com.bradario.dungeon.hero.model.StatIds;
import com.bradario.dungeon.scene.SkeletonActor;
import com.bradario.dungeon.world.EntityTypes;
import com.bradario.dungeon.battle.CameraFollower;
import com.bradario.dungeon.battle.PlayerMover;
import com.bradario.dungeon.battle.SpriteComponent;
import com.bradario.dungeon.battle.UnitController;
import com.bradario.dungeon.c.a.weapons.BodyActor;

public class ExplosionSkill extends BaseEntity {

    // ==settings==
    private static String blowAnimation = "blow";
    private static int blowOffsetY = 50;
    private static int pushForce = 30;

    //==attributes==
    private ActiveSkill skillData;
    /**
     * blastHalf (125) centres the 250-unit blast square on the object's position.
     */
    private float blastSize = 250, blastHalf = blastSize / 2;
    private Vector2 pushDirection = new Vector2();
    private boolean exploding = false;
    private Rectangle blastBounds = new Rectangle();
    private Array<GameObject> hitEntities = new Array<>();

    //==injected refs==
    //hierarchy
    BodyActor blowBody;

    //gfx
    private SpriteComponent tracker;
    private SkeletonActor explosionSprite = new SkeletonActor().load(AssetPaths.fxDir + "explosion");

    public ExplosionSkill(ActiveSkill item) {
        skillData = item;
    }
    AnimationState.AnimationStateAdapter animationListener =
            new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    if (entry.getAnimation().getName().equals(blowAnimation)) {
                        //hide yourself, after anim finished.
                        gameObject.markForRemoval();
                    }
                }
            };

    @Override
    public void onAdded() {
        explosionSprite.getAnimationState().addListener(animationListener);

        tracker = gameObject.addBehavior(new SpriteComponent(skillData.getIconPath()));
        // A sensor box the size of the object reports contacts without pushing anything, and it is
        // positioned on the hero in start.
        Body blowBox = BodyBuilder.create()
                .type(BodyDef.BodyType.DynamicBody)
                .box(gameObject.size.x / 2, gameObject.size.y / 2)
                .material(1, 1, 0.3f).category(64)
                .mask(13).sensor(true)
                .build();
        blowBody = gameObject.addBehavior(new BodyActor(blowBox, false));
    }

    @Override
    public void onBeginContact(GameObject other, Object event) {
        // Only monster contacts trigger; the hero touching the sensor does not.
        if (other.name.equals(EntityTypes.monsterType)) {
            trigger();
        }
    }

    @Override
    public void tick(float delta) {
        // Box2D's world is locked during contact callbacks, so the blast, which deactivates the
        // body, runs here instead.
        if (exploding) {
            CameraFollower.getInstance().shake();
            SoundManager.getInstance().playSound(AssetPaths.explosionSound);
            explode();
        }
    }

    @Override
    public void start() {
        attachBody();
    }

    private void attachBody() {
        GameObject hero = GameObject.findByName(EntityTypes.heroType);

        blowBody.setPosition(hero.position);
    }

    private void trigger() {
        exploding = true;
    }

    private void explode() {
        collectHits();
        tracker.getSprite().setVisible(false);

        GameContext.instance.layout.addActor(explosionSprite);
        // The explosion's bottom edge sits 50 units below the object's centre.
        explosionSprite.setPosition(gameObject.position.x, gameObject.position.y - blowOffsetY, Align.bottom);
        explosionSprite.updatePosition();
        explosionSprite.playAnimation(blowAnimation, false);

        for (int i = 0; i < hitEntities.size; i++) {
            applyBlow(hitEntities.get(i));
        }
        // Clearing the flag and deactivating the body make the blast run only once until
        // resetState.
        exploding = false;
        blowBody.getBody().setActive(false);
    }

    private void applyBlow(GameObject other) {
        // Only the horizontal distance is used, with a fixed 50 upward, scaled to length 30.
        // Example: a target 100 to the right gives (100, 50), about (26.8, 13.4).
        pushDirection.set(other.position.x - gameObject.position.x, blowOffsetY);
        pushDirection.setLength(pushForce);
        // Every gathered object, the hero included, must have a PlayerMover, since its velocity is
        // set without a null check.
        other.getBehavior(PlayerMover.class).setVelocity(pushDirection);

        UnitController unit = other.getBehavior(UnitController.class);
        if (unit != null && !unit.isDead()) {
            // Strength 1 also launches the monster, but only if it is on the ground.
            unit.receiveDamage(getBlastDamage(), false, 1);
        }
    }

    private HitType getBlastDamage() {
        Stat damage = skillData.getStat(StatIds.damage);
        return HitType.COMMON.setMultiplier(damage.getValue());
    }

    private void collectHits() {
        updateBounds();
        for (int i = 0; i < GameObject.gameObjects.size; i++) {
            GameObject checkerObj = GameObject.gameObjects.get(i);
            // Only monsters and the hero are blast targets; other objects are skipped.
            if (!checkerObj.name.equals(EntityTypes.monsterType) && !checkerObj.name.equals(EntityTypes.heroType)) {
                continue;
            }
            Rectangle r = checkerObj.getBounds();

            if (r.overlaps(blastBounds)) {
                // Hits are added without clearing first; the list is emptied only in resetState.
                hitEntities.add(checkerObj);
            }
        }
    }

    private void updateBounds() {
        blastBounds.set(gameObject.position.x - blastHalf,
                gameObject.position.y - blastHalf,
                blastSize, blastSize);
    }

    @Override
    public void resetState() {
        // Restores the icon, the sensor and an empty hit list, then moves the body back onto the
        // hero.
        tracker.getSprite().setVisible(true);
        blowBody.getBody().setActive(true);
        exploding = false;
        hitEntities.clear();
        attachBody();
    }
}
