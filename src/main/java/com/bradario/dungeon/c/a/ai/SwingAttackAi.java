package com.bradario.dungeon.c.a.ai;

import com.bradario.dungeon.scene.Timer;
import com.bradario.dungeon.hero.model.ThingModel;
import com.bradario.dungeon.gameplay.GameContext;

/**
 * This AI script is similar to the IdleWalkAi, but periodically plays an attack animation while time is slowed down
 */
public class SwingAttackAi extends IdleWalkAi {
    // Config vars
    static String attackAnim = "attack";
    /**
     * Screen time runs at 60 percent while the attack plays.
     */
    static float attackTimeScale = 0.6f;
    static float attackCooldown = 10f;
    /**
     * The attack state lasts this long in delta time before returning to idle.
     */
    static float recoverDelay = 10f;

    // State vars
    Timer cooldownTimer = new Timer(attackCooldown, new Timer.Callback() {
        @Override
        public void onFinish() {
            beginAttack();
        }
    });

    Timer recoverTimer = new Timer(recoverDelay, new Timer.Callback() {
        @Override
        public void onFinish() {
            finishAttack();
        }
    });

    public SwingAttackAi(ThingModel t) {
        super(t);
    }

    @Override
    public void start() {
        super.start();
        // Starts in idle with normal time, clearing any slowdown left by another instance.
        finishAttack();
    }

    @Override
    public void onDestroy() {
        // Restores normal time even if the unit is destroyed mid-attack, since the scale is shared
        // screen-wide.
        resetTimeScale();
    }

    // Begin updates based on state
    @Override
    public void tick(float delta) {
        // Replaces the parent update so state 10 can be handled; state-0 and 1 handling must stay
        // in step with IdleWalkAi.
        updateZIndex();

        switch (state) {
            case 0:
                updateIdleState(delta);
                break;
            case 1:
                updateWalkState(delta);
                break;
            // attacking
            case 10:
                // Only the recover timer runs here; the cooldown pauses during an attack.
                recoverTimer.update(delta);
                break;
        }
    }

    @Override
    protected void updateWalkState(float delta) {
        super.updateWalkState(delta);
        cooldownTimer.update(delta);
    }

    /**
     * IDLE
     */
    @Override
    protected void updateIdleState(float delta) {
        super.updateIdleState(delta);
        cooldownTimer.update(delta);
    }

    @Override
    protected void setIdleState() {
        state = 0;
        playIdleAnim();
    }
    // Begin attack methods

    /**
     * Enables time slowdown, plays the attack animation, and enables the attack state
     */
    private void beginAttack() {
        state = 10;
        // Sets a global value on the shared screen, slowing everything, not just this unit.
        GameContext.instance.timeScale = attackTimeScale;
        animState.playAnimation(attackAnim, true);
    }

    /**
     * Returns to idle and resumes normal time
     */
    private void finishAttack() {
        // Continue on like nothing happened
        setIdleState();
        resetTimeScale();
    }

    private void resetTimeScale() {
        GameContext.instance.timeScale = 1;
    }

    // Registers mixes between idle and attack animations in addition to the existing animations

    @Override
    protected void registerAnimTransitions() {
        super.registerAnimTransitions();
        com.esotericsoftware.spine.AnimationStateData anims = animState.getAnimationState().getData();
        // Walk to attack has no registered mix, so an attack begun while walking uses the default
        // transition.
        anims.setMix(idleAnim, attackAnim, blendTime);
        anims.setMix(attackAnim, idleAnim, blendTime);
    }
}
