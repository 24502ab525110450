package com.bradario.dungeon.enemy.attack;

import com.badlogic.gdx.math.MathUtils;
import com.bradario.dungeon.hero.model.MonsterModel;
import com.bradario.dungeon.scene.Timer;
import com.bradario.dungeon.battle.PlayerOverlay;

/**
 * Enemy state that waits, prepares, then charges with a random horns or sting animation while
 * stinging a visible target.
 */
public class HornStingState extends PlayerOverlay {
    static String hornsAnimation = "attack_horns";
    static String stingAnimation = "attack_sting";
    static String finishHimAnimation = "finish_him";
    static String preparingAnimation = "preparing";

    protected static float lowHealthRatio = 0.3f;
    protected static float blendTime = 0.2f;
    protected static float moveSpeed = 2;
    protected static float stingDelay = 3f;
    protected static float prepareDelay = 5;
    protected static float lowHealthAttackDelay = 2;
    protected static float attackDelay = 2;
    protected static float recoverDelay = 5;

    Timer prepareTimer = new Timer(prepareDelay, new Timer.Callback() {
        @Override
        public void onFinish() {
            getDirectionToPlayer();
        }
    });

    Timer attackTimer = new Timer(attackDelay, new Timer.Callback() {
        @Override
        public void onFinish() {
            die();
        }
    });

    Timer recoverTimer = new Timer(recoverDelay, new Timer.Callback() {
        @Override
        public void onFinish() {
            startWalking();
        }
    });

    public HornStingState(MonsterModel model) {
        super(model);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        syncPosition();
    }

    @Override
    public void update(float delta) {
        updateTarget();

        updateAiming(delta);
        // While preparing (10) or charging (11) the reload and prepare timers stop, so a new cycle
        // cannot start mid-attack.
        if (!state.isDead() && !isDead() && mode != 10 && mode != 11) {
            updateReload(delta);
            prepareTimer.update(delta);
        }
        updateState(delta);

        if (mode == 10) {
            attackTimer.update(delta);
        } else if (mode == 11) {
            // During the charge moveSpeed is the speed multiplier, doubling unit speed before the
            // cap.
            moveWithSpeed(moveSpeed);
            computeLaunchVelocity(delta);
            recoverTimer.update(delta);
        }
    }

    private void computeLaunchVelocity(float delta) {
        // The sting hits once, then waits for the reload timer before cooldownDone allows another
        // hit.
        if (canSeePlayer() && cooldownDone) {
            turnTimer.start();
            state.takeDamage(unit.getDamage().multiply(stingDelay));
            cooldownDone = false;
        }

        if (!cooldownDone) {
            reloadTimer.update(delta);
        }
    }

    private void moveWithSpeed(float scale) {
        float velocityX = unit.getSpeed() * scale * (-facing);
        float v = Math.abs(velocityX) < speed ? velocityX : -cappedVelocity;
        movement.setVelocityX(v);
    }

    private void getDirectionToPlayer() {
        mode = 10;
        animator.play(preparingAnimation, true);

        // Below 30% health the next prepare wait shortens from 5 s to 2 s.
        prepareTimer.setDuration(isLowHealth() ? lowHealthAttackDelay : prepareDelay);
    }

    private void die() {
        mode = 11;
        // The charge clip loops until recoverTimer (5 s) returns the unit to walking.
        animator.play(randomAttackAnimation(), true);
    }

    @Override
    protected void startWalking() {
        String animation;
        if (isLowHealth()) {
            animation = finishHimAnimation;
        } else {
            animation = "walk";
        }

        if (!animator.isPlaying(animation)) {
            animator.play(animation, true);
        }

        mode = 0;
    }

    protected void syncPosition() {
        com.c.a.c transitions = animator.getSpine().getAnimationState().b();

        transitions.a("walk", preparingAnimation, blendTime);
        transitions.a(preparingAnimation, hornsAnimation, blendTime);
        transitions.a(preparingAnimation, stingAnimation, blendTime);

        transitions.a(hornsAnimation, "walk", blendTime);
        transitions.a(stingAnimation, "walk", blendTime);

        // "finish_him" leads only into "preparing"; both attacks may blend into themselves because
        // they loop.
        transitions.a(finishHimAnimation, preparingAnimation, blendTime);

        transitions.a(hornsAnimation, finishHimAnimation, blendTime);
        transitions.a(stingAnimation, finishHimAnimation, blendTime);

        transitions.a(stingAnimation, stingAnimation, blendTime);
        transitions.a(hornsAnimation, hornsAnimation, blendTime);
    }

    private String randomAttackAnimation() {
        return MathUtils.randomBoolean() ? hornsAnimation : stingAnimation;
    }

    private boolean isLowHealth() {
        return unit.getHealth() / unit.getMaxHealth() < lowHealthRatio;
    }
}
