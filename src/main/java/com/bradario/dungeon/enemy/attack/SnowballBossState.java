/*
 * Boss state that, on an idle timer, either leaps at the hero or throws a volley of snowballs; it
 * leaps only when the hero is out of sight and a coin flip allows. A throw plays attack1 and
 * spawns 5 to 8 snowball enemies at random x within the map bounds. After that, the prepare clip
 * loops in mode 12 until it has completed twice. A leap loops prepare in mode 13; after one
 * completion, launchAtTarget sets a ballistic velocity and attack3 plays, and its end deals
 * landing damage, shakes the camera and resumes walking. startShooting (mode 1) plays attack2,
 * then damages and knocks back the hero.
 */
package com.bradario.dungeon.enemy.attack;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.bradario.dungeon.gameplay.GameContext;
import com.bradario.dungeon.hero.model.MonsterModel;
import com.bradario.dungeon.physics.PhysicsUnits;
import com.bradario.dungeon.scene.Timer;
import com.bradario.dungeon.world.DungeonData;
import com.bradario.dungeon.world.EntityFactory;
import com.bradario.dungeon.world.MapLoader;
import com.bradario.dungeon.battle.CameraFollower;
import com.bradario.dungeon.battle.PlayerOverlay;
import com.bradario.dungeon.c.a.weapons.BodyActor;

/**
 * A boss state that throws snowballs and leaps at the hero with a ground slam.
 */
public class SnowballBossState extends PlayerOverlay {

    static String attack1Animation = "attack1";
    static String prepareAnimation = "prepare";
    static String attack3Animation = "attack3";

    protected static float transitionBlendTime = 0.2f;
    /**
     * Knockback speed given to the hero in startShooting.
     */
    private static float jumpSpeed = 50;
    private static float idleDelay = 5;
    private static float attackDelay = 2.5f;
    private static float landingDelay = 2.5f;
    private static String snowballName = "snowball";
    /**
     * Both bounds are inclusive in MathUtils.random(int, int), so each volley has 5 to 8
     * snowballs.
     */
    private static GridPoint2 snowballCountRange = new GridPoint2(5, 8);
    /**
     * Completions of the prepare clip needed in mode 12 (after a throw) and in mode 13 (before a
     * leap).
     */
    private static int prepareHitsNeeded = 2;
    private static int attackHitsNeeded = 1;
    private static float gravity = 10;
    /**
     * Start of the speed search in launchAtTarget; it rises by 1 per pass and the search stops
     * before it reaches 0.
     */
    private static float launchAngle = -30;
    /**
     * Smallest per-step vertical speed the search accepts.
     */
    private static float landingThreshold = 0.5f;

    private Vector2 targetVelocity = new Vector2();
    /**
     * Shared by both counting paths and reset to 0 when either of them reaches its threshold.
     */
    private int hitCounter = 0;

    /**
     * Idle timer built with the gravity value (10) as its duration; each time it ends,
     * chooseNextMove picks the next move.
     */
    private Timer idleTimer = new Timer(gravity, new Timer.Callback() {
        @Override
        public void onFinish() {
            chooseNextMove();
        }
    });

    public SnowballBossState(MonsterModel model) {
        super(model);
        // Replaces the inherited attack clip name, so startShooting, onAnimationComplete and
        // registerTransitions all use attack2.
        attackAnimation = "attack2";
        resetIdleTimer();
    }

    @Override
    public void start() {
        super.start();
        registerTransitions();
    }

    @Override
    public void tick(float delta) {
        updateAiming(delta);
        // The reload pauses during throw, prepare and leap (modes 11 to 13).
        if (!player.isDead() && !isDead() && mode != 11
                && mode != 13
                && mode != 12) {
            updateReload(delta);
        }
        updateState(delta);

        // The idle timer keeps running through throw and leap modes and only stops in mode 1 or
        // while the hero is dead.
        if (mode != 1 && !player.isDead()) {
            idleTimer.update(delta);
        }
    }

    @Override
    protected void startShooting() {
        mode = 1;

        if (animator.hasSlot(attackAnimation)) {
            animator.playAnimation(attackAnimation, false);
        } else {
            // If the check fails, mode drops straight back to 0, but the damage and knockback
            // below still apply.
            mode = 0;
        }

        player.takeDamage(unit.getDamageHit().scale(attackDelay));
        // The knockback direction is (dx, 50), normalised and scaled to 50. For example, dx = 50
        // gives roughly (35.4, 35.4).
        player.mover.setVelocity(targetVelocity.set(hero.position.x - gameObject.position.x, 50)
                .nor()
                .scl(jumpSpeed));
    }

    protected void chooseNextMove() {
        // When the hero is visible, the boss always throws.
        if (MathUtils.randomBoolean() && !canSeePlayer()) {
            startLeap();
        } else {
            startThrow();
        }
    }

    protected void startLeap() {
        mode = 13;
        animator.playAnimation(prepareAnimation, true);
    }

    protected void startThrow() {
        mode = 11;
        animator.playAnimation(attack1Animation, false);
        spawnSnowballs();
    }

    @Override
    protected void onAnimationComplete(com.esotericsoftware.spine.AnimationState.TrackEntry event) {
        String eventName = event.getAnimation().getName();
        if (eventName.equals(attackAnimation)) {
            startWalking();
        } else if (eventName.equals("death")) {
            gameObject.destroy();
        } else if (eventName.equals(attack1Animation)) {
            startPrepareAnimation();
        } else if (eventName.equals(prepareAnimation)) {
            // Each counter checks its own mode, so only one of the two acts on a given completion.
            countPrepareHit();
            countAttackHit();
        } else if (eventName.equals(attack3Animation)) {
            finishAttack();
        }
    }

    private void countPrepareHit() {
        if (mode == 12) {
            hitCounter++;
            if (hitCounter >= prepareHitsNeeded) {
                hitCounter = 0;
                resetIdleTimer();
                startWalking();
            }
        }
    }

    private void countAttackHit() {
        if (mode == 13) {
            hitCounter++;
            if (hitCounter >= attackHitsNeeded) {
                hitCounter = 0;
                launchAtTarget();
                animator.playAnimation(attack3Animation, false);
            }
        }
    }

    private void finishAttack() {
        if (canSeePlayer()) {
            // Landing damage is scaled by 2.5 and only applies if the hero is in sight.
            player.takeDamage(unit.getDamageHit().scale(landingDelay));
        }

        resetIdleTimer();
        // Restores normal playback after launchAtTarget sped up attack3 for the flight.
        animationState.setTimeScale(1);
        CameraFollower.getInstance().startShake(50, 500);
        startWalking();
    }

    private void startPrepareAnimation() {
        animator.playAnimation(prepareAnimation, true);
        mode = 12;
    }

    protected void spawnSnowballs() {
        int snowballs = MathUtils.random(snowballCountRange.x, snowballCountRange.y);
        for (int i = 0; i < snowballs; i++) {
            // Each snowball is created as an enemy for the current wave, then placed at a random x
            // between the map bounds at height 1500.
            EntityFactory.createEnemy(snowballName, DungeonData.INS.waveNumber).gameObject
                    .getBehavior(BodyActor.class)
                    .setPosition(MathUtils.random(MapLoader.leftBound,
                    MapLoader.rightBound)
                    , 1500.f);
        }
    }

    private void launchAtTarget() {
        float y = 0;
        float t = 0;
        float dt = GameContext.instance.getTimeStep();

        // The same per-step gravity term and the same arc formula as the jump states use, here
        // with the number of steps t.
        float gGravity = dt * dt * GameContext.instance.gravity.y;
        float threshold = (hero.position.x - gameObject.position.x)
                / PhysicsUnits.PIXELS_PER_METER;
        float launchAngle = this.launchAngle;
        float speed = 0;
        // Lower the horizontal speed step by step until the jump gets enough vertical speed, down
        // to one metre per second when the target is too close for that
        while (Math.abs(y) < landingThreshold && launchAngle < 0) {
            speed = launchAngle * facing;
            t = threshold / (dt * speed);
            y = gGravity * (-0.5f * (t + 1));
            launchAngle += 1;
        }
        // Dividing by dt turns the per-step vertical change into a velocity; in the example above,
        // about 25.
        Vector2 projectionVector = direction.set(speed, y / dt);
        movement.setVelocity(projectionVector);

        float recoveryDuration = animator.getView().getAnimation(attack3Animation).getDuration();
        recoveryDuration /= t * dt;
        // The attack3 length over the flight time, clamped to the range 1 to 2.
        float recoveryScale = MathUtils.clamp(recoveryDuration, 1, 2);
        animationState.setTimeScale(recoveryScale);
    }

    protected void registerTransitions() {
        com.esotericsoftware.spine.AnimationStateData transitions = animator.getView().getAnimationState().getData();

        transitions.setMix("walk", attack1Animation, transitionBlendTime);
        transitions.setMix("walk", attackAnimation, transitionBlendTime);
        transitions.setMix("walk", prepareAnimation, transitionBlendTime);

        transitions.setMix(attack1Animation, prepareAnimation, transitionBlendTime);
        transitions.setMix(attack1Animation, "walk", transitionBlendTime);

        transitions.setMix(attackAnimation, prepareAnimation, transitionBlendTime);
        transitions.setMix(attackAnimation, "walk", transitionBlendTime);

        transitions.setMix(prepareAnimation, attack1Animation, transitionBlendTime);
        transitions.setMix(prepareAnimation, attackAnimation, transitionBlendTime);
        transitions.setMix(prepareAnimation, prepareAnimation, transitionBlendTime);
    }

    private void resetIdleTimer() {
        // Gives reloadTimer the 5-second idleDelay and restarts it; this runs at construction,
        // after the second prepare following a throw, and on landing.
        reloadTimer.setDuration(idleDelay);
        reloadTimer.reset();
    }
}
