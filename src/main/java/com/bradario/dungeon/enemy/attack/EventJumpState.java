/*
 * Drives an enemy that walks toward the hero and regularly performs a jump attack timed by Spine
 * animation events. A 5-second timer starts the attack clip; tick advances it only while both
 * sides are alive and no leap is under way (mode 10). The clip's EVE1 event launches a ballistic
 * leap aimed at the hero's x. Its EVE2 event lands the leap: it deals damage if the hero is in
 * sight, shakes the camera and returns to walking. startShooting deals a plain, unscaled hit
 * instead.
 */
package com.bradario.dungeon.enemy.attack;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Event;
import com.bradario.dungeon.gameplay.GameContext;
import com.bradario.dungeon.hero.model.MonsterModel;
import com.bradario.dungeon.physics.PhysicsUnits;
import com.bradario.dungeon.scene.Timer;
import com.bradario.dungeon.battle.CameraFollower;
import com.bradario.dungeon.battle.PlayerOverlay;

public class EventJumpState extends PlayerOverlay {
    /**
     * Used only as the crossfade time in registerTransitions; the low-health check in startWalking
     * reads lowHealthThreshold instead.
     */
    protected static float lowHealthRatio = 0.2f;
    /**
     * Multiplier for landing damage: the hit damage times 3.
     */
    protected static float jumpDelay = 3f;
    protected static String event1Name = "EVE1";
    protected static String event2Name = "EVE2";
    protected static String finishHimAnimation = "finish_him";
    protected static float lowHealthThreshold = 0.3f;
    /**
     * Calls startAttackAnimation once 5 seconds of ticks have gone into update; those ticks only
     * count while the guard in tick passes.
     */
    private Timer eventTimer = new Timer(5, new Timer.Callback() {
        @Override
        public void onFinish() {
            startAttackAnimation();
        }
    });

    public EventJumpState(MonsterModel model) {
        super(model);
    }

    @Override
    public void start() {
        super.start();
        registerTransitions();
    }

    @Override
    public void tick(float delta) {
        updateHealthBar();

        updateAiming(delta);
        // startLeap sets mode 10, so the reload and the event timer pause during a jump and resume
        // once startWalking sets mode back to 0.
        if (!player.isDead() && !isDead() && mode != 10) {
            updateReload(delta);
            eventTimer.update(delta);
        }
        // updateState runs on every tick, even during a leap or after death.
        updateState(delta);
    }

    private void startAttackAnimation() {
        animator.playAnimation(attackAnimation, false);
    }

    private void startLeap() {
        mode = 10;
        launchAtTarget();
    }

    @Override
    protected void startShooting() {
        mode = 0;
        player.takeDamage(unit.getDamageHit());
    }

    private void launchAtTarget() {
        float dt = GameContext.instance.getTimeStep();
        // g is gravity's effect over one step squared (dt² times gravity.y), so it can be summed
        // step by step in the arc formula below.
        float g = dt * dt * GameContext.instance.gravity.y;
        float vx = -30 * facing;
        // t is the number of physics steps needed to cross the horizontal gap in metres at speed
        // vx.
        float t = (hero.position.x - gameObject.position.x) / PhysicsUnits.PIXELS_PER_METER / (dt * vx);
        // vy is chosen so the summed per-step gravity brings the body back to launch height after
        // t steps; it simplifies to -0.5·g·(t+1)/dt. Example: dt 1/60, gravity.y -10, gap 5 m,
        // facing -1 gives vx 30, t 10, g about -0.00278 and vy about 0.92.
        float vy = (g * (-0.5f * (t * t + t)) / t) / dt;

        Vector2 projectionVector = direction.set(vx, vy);
        movement.setVelocity(projectionVector);

        float recoveryDuration = animator.getView().getAnimation(attackAnimation).getDuration();
        // Compares the attack clip's length to the flight time (dt·t seconds), clamped to the
        // range 1 to 2. For example, a 0.5 s clip over a 0.167 s flight gives 3, which is clamped
        // to 2.
        float recoveryScale = MathUtils.clamp(recoveryDuration / (dt * t), 1, 2);
        animationState.setTimeScale(recoveryScale);
    }

    protected void registerTransitions() {
        com.esotericsoftware.spine.AnimationStateData transitions = animator.getView().getAnimationState().getData();

        transitions.setMix("walk", attackAnimation, lowHealthRatio);
        transitions.setMix("walk", finishHimAnimation, lowHealthRatio);
        transitions.setMix(attackAnimation, "walk", lowHealthRatio);
        transitions.setMix(attackAnimation, finishHimAnimation, lowHealthRatio);
        transitions.setMix(finishHimAnimation, attackAnimation, lowHealthRatio);
    }

    @Override
    protected void onAnimationEvent(Event event) {
        String eventName = event.getData().getName();
        // EVE1 and EVE2 are events inside the attack clip: the first starts the leap, the second
        // ends it.
        if (eventName.equals(event1Name)) {
            startLeap();
        } else if (eventName.equals(event2Name)) {
            finishJump();
        }
    }

    private void applyJumpDamage() {
        // Landing damage is scaled by 3 and only applies if the hero is visible at that moment.
        if (canSeePlayer()) {
            player.takeDamage(unit.getDamageHit().scale(jumpDelay));
        }
    }

    @Override
    protected void startWalking() {
        String animation;
        // The low-health check here uses 0.3, not the 0.2 held in lowHealthRatio.
        if (unit.getCurrentHp() / unit.getMaxHp() < lowHealthThreshold) {
            animation = finishHimAnimation;
        } else {
            animation = "walk";
        }

        if (!animator.hasAnimation(animation)) {
            animator.playAnimation(animation, true);
        }

        mode = 0;
    }

    private void finishJump() {
        applyJumpDamage();
        // Restores normal playback after launchAtTarget sped up the clip for the flight.
        animationState.setTimeScale(1);
        CameraFollower.getInstance().startShake(50, 500);
        // Setting mode 0 here lets tick resume the reload and the event timer.
        startWalking();
    }
}
