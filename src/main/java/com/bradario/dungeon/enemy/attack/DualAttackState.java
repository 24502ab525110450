/*
 * Drives a melee enemy that alternates between walking toward the hero and one of two attack
 * animations, picked at random. Once its health ratio falls below 0.3 it switches to a finish_him
 * loop and moves more slowly. start registers the Spine crossfades between all of these clips.
 * startShooting deals damage at once, scaled by the chosen attack's duration, and the end of
 * either attack clip hands control back to startWalking. The inherited mode field is 0 while
 * walking and 1 while attacking.
 */
package com.bradario.dungeon.enemy.attack;

import com.badlogic.gdx.math.MathUtils;
import com.bradario.dungeon.hero.model.MonsterModel;
import com.bradario.dungeon.battle.PlayerOverlay;

public class DualAttackState extends PlayerOverlay {

    static String attack1Animation = "attack1";
    static String attack2Animation = "attack2";
    static String finishHimAnimation = "finish_him";

    /**
     * Health fraction below which the finish_him loop and the slower speed apply; for example, 25
     * of 100 hp gives 0.25, which counts as low.
     */
    protected static float lowHealthRatio = 0.3f;
    protected static float blendTime = 0.2f;
    protected static float lowHealthSpeedScale = 0.6f;

    /**
     * The attack lengths double as damage multipliers: attack1 deals the hit damage scaled by 2
     * and attack2 scaled by 3.
     */
    protected static float attack1Duration = 2f;
    protected static float attack2Duration = 3f;

    public DualAttackState(MonsterModel state) {
        super(state);
    }

    @Override
    public void start() {
        super.start();
        registerTransitions();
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

    @Override
    protected void startShooting() {
        mode = 1;

        // A fifty-fifty pick; the delay and the animation both come from the same flag, so they
        // always belong to the same attack.
        boolean useFirstAttack = MathUtils.randomBoolean();
        float delay = useFirstAttack ? attack1Duration : attack2Duration;
        String animationName = useFirstAttack ? attack1Animation : attack2Animation;

        animator.playAnimation(animationName, false);
        // Damage is applied as the attack starts, not when the animation reaches any particular
        // frame.
        player.takeDamage(unit.getDamageHit().scale(delay));
    }

    @Override
    protected void walkTowardTarget() {
        // At low health the speed drops to 60 percent; for example, a move speed of 5 becomes 3.
        float scale = isLowHealth() ? lowHealthSpeedScale : 1;
        moveWithSpeed(scale);
    }

    @Override
    protected void onAnimationComplete(com.esotericsoftware.spine.AnimationState.TrackEntry event) {
        String eventName = event.getAnimation().getName();
        // Only the end of the two attack clips returns to walking; the end of the death clip
        // destroys the object, and other clips are ignored.
        if (eventName.equals(attack1Animation) || eventName.equals(attack2Animation)) {
            startWalking();
        } else if (event.getAnimation().getName().equals("death")) {
            gameObject.destroy();
        }
    }

    private void moveWithSpeed(float scale) {
        // The velocity points against facing. If its size is below distanceX it is used as is;
        // otherwise the speed becomes -offsetX. For example, speed 4 with distanceX 2 and offsetX
        // 1.5 gives -1.5.
        float velocityX = unit.getMoveSpeed() * scale * (-facing);
        float v = Math.abs(velocityX) < distanceX ? velocityX : -offsetX;
        movement.setHorizontalSpeed(v);
    }

    private boolean isLowHealth() {
        return unit.getCurrentHp() / unit.getMaxHp() < lowHealthRatio;
    }

    protected void registerTransitions() {
        com.esotericsoftware.spine.AnimationStateData transitions = animator.getView().getAnimationState().getData();

        // Each mix holds for the named direction only, all at 0.2 seconds; pairs not listed here,
        // such as finish_him to walk, fall back to the data's default mix.
        transitions.setMix("walk", attack1Animation, blendTime);
        transitions.setMix("walk", attack2Animation, blendTime);

        transitions.setMix("walk", finishHimAnimation, blendTime);

        transitions.setMix(attack1Animation, finishHimAnimation, blendTime);
        transitions.setMix(attack1Animation, "walk", blendTime);

        transitions.setMix(attack2Animation, finishHimAnimation, blendTime);
        transitions.setMix(attack2Animation, "walk", blendTime);

        transitions.setMix(finishHimAnimation, attack1Animation, blendTime);
        transitions.setMix(finishHimAnimation, attack2Animation, blendTime);
    }
}
