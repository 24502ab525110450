/*
 * A skill drone that hovers above the hero on the side it faces, easing toward that spot each
 * frame. Its animations run in order: birth, then a looping shoot animation, then death, whose end
 * finishes the skill. Each shoot event in the animation fires one laser from each of two anchor
 * bones and plays a laser sound. The lifetime timer counts only while shooting and is set from the
 * skill's duration stat. Lasers hurt units through the skill's damage stat.
 */
package com.bradario.dungeon.combat.skill;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.EventData;
import com.bradario.dungeon.gameplay.BaseEntity;
import com.bradario.dungeon.gameplay.GameContext;
import com.bradario.dungeon.gameplay.GameObject;
import com.bradario.dungeon.gameplay.SoundManager;
import com.bradario.dungeon.physics.BonePhysics;
import com.bradario.dungeon.state.AssetPaths;
import com.bradario.dungeon.state.HitType;
import com.bradario.dungeon.state.Stat;
import com.bradario.dungeon.hero.model.ActiveSkill;
import com.bradario.dungeon.hero.model.StatIds;
import com.bradario.dungeon.scene.SkeletonActor;
import com.bradario.dungeon.scene.Timer;
import com.bradario.dungeon.world.EntityTypes;
import com.bradario.dungeon.battle.PlayerCharacter;
import com.bradario.dungeon.battle.UnitController;
import com.bradario.dungeon.c.a.weapons.LaserBeam;

/**
 * This drone follows the player and shoot targets.
 *
 */
public class DroneController extends BaseEntity {
    private static String birthAnimation = "birth", deathAnimation = "death", shootAnimation = "shoot";
    private static String shootAnchorName = "shoot_anchor", shootEventName = "EVE1";
    /**
     * The drone sits 250 units above the hero's position and 50 units to the side the hero faces.
     */
    private static float hoverHeight = 250, hoverOffsetX = 50;
    /**
     * Fraction of the remaining distance covered each tick: 200 units away, the drone moves 10
     * units this frame.
     */
    private static float followSpeed = 0.05f;
    private static float laserLength = 600;

    private GameObject target;
    private PlayerCharacter player;
    /**
     * The 10-second default is replaced in the constructor by the skill's duration stat.
     */
    Timer disableTimer = new Timer(10, new Timer.Callback() {
        @Override
        public void onFinish() {
            sprite.playAnimation(deathAnimation, false);
            shooting = false;
        }
    });
    private boolean shooting = false;
    private ActiveSkill skillData;
    private SkeletonActor sprite;

    private Vector2 currentPos = new Vector2();
    private Vector2 targetPos = new Vector2();

    /**
     * laserEnd, laserOrigin and laserTmp are scratch vectors shared by both targets; each
     * updateLaser finishes its aim before the next target overwrites them.
     */
    protected Vector2 laserEnd = new Vector2();

    private Vector2 laserOrigin = new Vector2();
    private Vector2 laserTmp = new Vector2();
    private Array<DroneTarget> lasers = new Array<>();

    public DroneController(ActiveSkill item) {
        sprite = SkeletonActor.getOrCreate(AssetPaths.otherDir + "dron");
        skillData = item;
        disableTimer.setDuration(item.getStat(StatIds.duration).getValue());
    }

    @Override
    public void start() {
        target = GameObject.findByName(EntityTypes.heroType);
        player = target.getBehavior(PlayerCharacter.class);

        GameContext.instance.layout.addActor(sprite);
        // Looks up the bones "shoot_anchor1" and "shoot_anchor2", one laser each.
        for (int i = 1; i <= 2; i++) {
            lasers.add(new DroneTarget(sprite.getSkeleton().findBone(shootAnchorName + i)));
        }

        setupAnimation();

        // Snaps to the hover spot without easing, so the drone does not glide in from its initial
        // position on the first frame.
        updatePosition(false);
        //Set starting animation
        sprite.playAnimation(birthAnimation, false);
    }

    @Override
    public void tick(float delta) {
        updatePosition(true);
        if (shooting) {
            disableTimer.update(delta);
        }
    }

    @Override
    public void onDestroy() {
        sprite.remove();
        sprite.getAnimationState().clearListeners();
        for (DroneTarget t : lasers) {
            t.dispose();
        }
    }

    private void setupAnimation() {
        AnimationState animationState = sprite.getAnimationState();
        // Looked up once and compared by identity in the listener, so only this event in the
        // skeleton data fires the lasers.
        final EventData eveData = sprite.getSkeleton().getData().findEvent(shootEventName);
        animationState.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                if (entry.getAnimation().getName().equals(birthAnimation)) {
                    sprite.playAnimation(shootAnimation, true);
                    // Shooting, and with it the lifetime countdown, starts only once birth has
                    // finished.
                    shooting = true;
                } else if (entry.getAnimation().getName().equals(deathAnimation)) {
                    finishSkill();
                }
            }

            @Override
            public void event(AnimationState.TrackEntry entry, Event event) {
                if (event.getData() == eveData) {
                    for (DroneTarget l : lasers) {
                        l.updateLaser();
                    }

                    SoundManager.getInstance().playSound(AssetPaths.laserSound);
                }
            }
        });
    }

    private void updatePosition(boolean smooth) {

        boolean isHeroFacingRight = player.isFacingRight();
        float xPad = isHeroFacingRight ? hoverOffsetX : -hoverOffsetX;
        // Flip follows the hero's facing every tick, both on the smooth and the snapped path.
        sprite.setFlipX(isHeroFacingRight);

        currentPos.set(sprite.getX(Align.center), sprite.getY(Align.center));
        targetPos.set(target.position).add(xPad, hoverHeight);

        if (smooth) {
            currentPos.lerp(targetPos, followSpeed);
        } else {
            currentPos.set(targetPos);
        }
        sprite.setPosition(currentPos.x, currentPos.y, Align.center);
    }

    public class DroneGun extends LaserBeam {

        public DroneGun(float length) {
            super(length);
        }

        @Override
        public void onAim(Vector2 start, Vector2 end) {
            UnitController hit = getClosestHit();
            applyHit(hit, start, end);
        }

        @Override
        protected void onHitEffect(UnitController unit, BonePhysics hit) {
            Stat damage = skillData.getStats().get(StatIds.damage);
            // The damage stat's value is the multiplier, so it is the HP a hit removes; strength 0
            // means the drone never knocks units back. A head bone counts as a headshot.
            unit.receiveDamage(HitType.COMMON.setMultiplier(damage.getValue()), hit.isHead, 0);
        }
    }

    public class DroneTarget {
        public DroneGun gun;
        public Bone bone;

        public DroneTarget(Bone bone) {
            gun = new DroneGun(laserLength);
            this.bone = bone;
            gun.setColor(Color.RED);
        }

        public void updateLaser() {
            laserOrigin.set(bone.getWorldX(), bone.getWorldY());
            // A vector pointing along the bone's world angle is stretched to the laser length and
            // added to the origin. Example: a bone at 90 degrees gives an end 600 units straight
            // above the anchor.
            laserTmp.set(1, 1).setAngle(bone.getWorldRotationX());
            laserEnd.set(laserTmp);
            laserEnd.setLength(laserLength);
            laserEnd.add(laserOrigin);
            gun.aim(laserOrigin, laserEnd);
        }

        public void dispose() {
            gun.remove();
        }
    }
}
