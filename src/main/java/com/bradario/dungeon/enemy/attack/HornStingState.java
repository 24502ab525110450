/*
 * Drives an enemy through a three-phase charge cycle: walking (mode 0), preparing (mode 10) and
 * charging (mode 11). While it walks, prepareTimer counts down and then starts the looping
 * preparing clip. In mode 10, attackTimer leads into a charge with a randomly chosen horns or
 * sting loop. In mode 11 the enemy moves at double speed and stings the hero whenever they are
 * visible and the cooldown has ended, and recoverTimer returns it to walking. Below 0.3 health,
 * the walking loop becomes finish_him.
 */
package com.bradario.dungeon.enemy.attack;

import com.badlogic.gdx.math.MathUtils;
import com.bradario.dungeon.hero.model.MonsterModel;
import com.bradario.dungeon.scene.Timer;
import com.bradario.dungeon.battle.PlayerOverlay;

public class HornStingState extends PlayerOverlay {
    static String hornsAnimation = "attack_horns";
    static String stingAnimation = "attack_sting";
    static String finishHimAnimation = "finish_him";
    static String preparingAnimation = "preparing";

    protected static float lowHealthRatio = 0.3f;
    protected static float blendTime = 0.2f;
    /**
     * Passed as the scale to moveWithSpeed during a charge, which doubles the unit's move speed.
     */
    protected static float moveSpeed = 2;
    /**
     * Sting damage multiplier: the hit damage times 3.
     */
    protected static float stingDelay = 3f;
    protected static float prepareDelay = 5;
    /**
     * Used as the next prepare countdown at low health, in place of the 5-second prepareDelay.
     */
    protected static float lowHealthAttackDelay = 2;
    protected static float attackDelay = 2;
    protected static float recoverDelay = 5;

    /**
     * Each timer's callback moves the enemy into the next phase of the cycle: prepare, then
     * charge, then recover.
     */
    Timer prepareTimer = new Timer(prepareDelay, new Timer.Callback() {
        @Override
        public void onFinish() {
            startPreparing();
        }
    });

    Timer attackTimer = new Timer(attackDelay, new Timer.Callback() {
        @Override
        public void onFinish() {
            startCharge();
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
    public void start() {
        super.start();
        registerTransitions();
    }

    @Override
    public void tick(float delta) {
        updateHealthBar();

        updateAiming(delta);
        // Both mode 10 and mode 11 are excluded, so the prepare countdown and the reload only
        // advance while walking.
        if (!player.isDead() && !isDead() && mode != 10 && mode != 11) {
            updateReload(delta);
            prepareTimer.update(delta);
        }
        updateState(delta);

        // Each phase timer only advances in its own mode; attackTimer, for example, does not count
        // while the enemy walks or charges.
        if (mode == 10) {
            attackTimer.update(delta);
        } else if (mode == 11) {
            moveWithSpeed(moveSpeed);
            updateSting(delta);
            recoverTimer.update(delta);
        }
    }

    private void updateSting(float delta) {
        // A sting needs both sight of the hero and an ended cooldown; it clears cooldownDone, so
        // the next sting waits for the reload.
        if (canSeePlayer() && cooldownDone) {
            turnTimer.reset();
            player.takeDamage(unit.getDamageHit().scale(stingDelay));
            cooldownDone = false;
        }

        if (!cooldownDone) {
            // reloadTimer only advances while a cooldown is pending.
            reloadTimer.update(delta);
        }
    }

    private void moveWithSpeed(float scale) {
        // Same clamp as in the walking move; with the charge scale of 2, a move speed of 3 becomes
        // 6 unless distanceX caps it.
        float velocityX = unit.getMoveSpeed() * scale * (-facing);
        float v = Math.abs(velocityX) < distanceX ? velocityX : -offsetX;
        movement.setHorizontalSpeed(v);
    }

    private void startPreparing() {
        mode = 10;
        animator.playAnimation(preparingAnimation, true);

        // Shortens the following countdown to 2 seconds at low health; otherwise it stays at 5.
        prepareTimer.setDuration(isLowHealth() ? lowHealthAttackDelay : prepareDelay);
    }

    private void startCharge() {
        mode = 11;
        // The chosen clip loops for the whole charge; each charge makes a new pick.
        animator.playAnimation(randomAttackAnimation(), true);
    }

    @Override
    protected void startWalking() {
        String animation;
        if (isLowHealth()) {
            animation = finishHimAnimation;
        } else {
            animation = "walk";
        }

        if (!animator.hasAnimation(animation)) {
            animator.playAnimation(animation, true);
        }

        mode = 0;
    }

    protected void registerTransitions() {
        com.esotericsoftware.spine.AnimationStateData transitions = animator.getView().getAnimationState().getData();

        // The mixes follow the cycle: walk to preparing, preparing to horns or sting, then back to
        // walk or finish_him, and finish_him to preparing.
        transitions.setMix("walk", preparingAnimation, blendTime);
        transitions.setMix(preparingAnimation, hornsAnimation, blendTime);
        transitions.setMix(preparingAnimation, stingAnimation, blendTime);

        transitions.setMix(hornsAnimation, "walk", blendTime);
        transitions.setMix(stingAnimation, "walk", blendTime);

        transitions.setMix(finishHimAnimation, preparingAnimation, blendTime);

        transitions.setMix(hornsAnimation, finishHimAnimation, blendTime);
        transitions.setMix(stingAnimation, finishHimAnimation, blendTime);

        // Self-mixes cover a charge clip being set again while it is already playing.
        transitions.setMix(stingAnimation, stingAnimation, blendTime);
        transitions.setMix(hornsAnimation, hornsAnimation, blendTime);
    }

    private String randomAttackAnimation() {
        // An even choice between the horns and sting charge loops.
        return MathUtils.randomBoolean() ? hornsAnimation : stingAnimation;
    }

    private boolean isLowHealth() {
        return unit.getCurrentHp() / unit.getMaxHp() < lowHealthRatio;
    }
}
