/*
 * Runs a per-frame idle/walk state machine for a companion that follows the hero's game object
 * along the x axis. start looks up the sibling behaviors and the hero, places the body on the
 * hero's position and plays idle; it must run before tick, which uses animState, actor and target.
 * Each tick puts the sprite one layer behind the hero's view and then dispatches on state. Both
 * state updates end with faceTarget, which refreshes the distance and direction fields that the
 * next tick's threshold checks read. Subclasses reuse faceTarget and moveTowardTarget with other
 * targets and add states above 1.
 */
package com.bradario.dungeon.c.a.ai;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.bradario.dungeon.scene.SkeletonActor;
import com.bradario.dungeon.state.GameConfig;
import com.bradario.dungeon.hero.model.ThingModel;
import com.bradario.dungeon.gameplay.BaseEntity;
import com.bradario.dungeon.gameplay.GameObject;
import com.bradario.dungeon.world.EntityTypes;
import com.bradario.dungeon.battle.CharacterRig;
import com.bradario.dungeon.battle.PlayerMover;
import com.bradario.dungeon.battle.SpriteController;
import com.bradario.dungeon.c.a.weapons.BodyActor;

/**
 * This AI script does a basic state machine and idle walk to a target.  The name for idle animation is "idle" and default name for walk anim is "walk"
 */
public class IdleWalkAi extends BaseEntity {

    protected SpriteController animator;

    // Movement vars
    protected GameObject target;
    protected PlayerMover movement;

    // 0 = idle, 1 = walk; subclasses add their own states
    protected int state = 0;

    protected SkeletonActor animState;
    protected BodyActor body;

    /**
     * Written only by faceTarget: distance is the absolute x gap to the last faced object, and
     * direction is -1, 0 or 1, the sign of own x minus that object's x.
     */
    protected float distance = 0;
    protected float direction = 0;

    /**
     * Static, so every instance and subclass shares these names and the blend time.
     */
    protected static String idleAnim = "idle";
    protected static String walkAnim = "walk";
    protected static float blendTime = 0.2f;
    public ThingModel owner;
    private Actor actor;

    public IdleWalkAi(ThingModel t) {
        super();
        owner = t;
    }

    @Override
    public void start() {
        animator = gameObject.getBehavior(SpriteController.class);
        animState = animator.getSprite();
        body = gameObject.getBehavior(BodyActor.class);
        movement = gameObject.getBehavior(PlayerMover.class);

        target = GameObject.findByName(EntityTypes.heroType);
        // The hero's view is kept only for z ordering in updateZIndex.
        actor = target.getBehavior(CharacterRig.class).getView();

        // Starting on the hero's position keeps the gap small at first; distance is still 0, so
        // the first idle tick does not switch to walk.
        body.setPosition(target.position);

        registerAnimTransitions();
        playIdleAnim();
    }

    @Override
    public void tick(float delta) {
        updateZIndex();

        switch (state) {
            case 0:
                updateIdleState(delta);
                break;
            case 1:
                updateWalkState(delta);
                break;
        }
    }

    protected void updateIdleState(float delta) {
        // This check reads the distance from the previous tick, because faceTarget runs after it.
        if (distance > 100f) {
            setWalkState();
        }
        faceTarget(target);
    }

    protected void updateWalkState(float delta) {
        // Walk stops below 100 and idle starts walking above 100, so at exactly 100 the current
        // state is kept.
        if (distance < 100f) {
            setIdleState();
        } else {
            moveTowardTarget();
        }
        faceTarget(target);
    }

    protected void faceTarget(GameObject t) {
        // Example: own x 300 and target x 120 give offset 180, distance 180 and direction 1, so
        // the sprite is flipped; at equal x, direction is 0 and it is not flipped.
        float offset = gameObject.position.x - t.position.x;
        distance = Math.abs(offset);
        direction = Math.signum(offset);
        animator.setFlipped(direction > 0);
    }

    protected void moveTowardTarget() {
        // direction is positive to the right of the target, so negating it points at the target.
        movement.setHorizontalSpeed(-direction * GameConfig.petWalkSpeed);
    }

    protected void registerAnimTransitions() {
        com.esotericsoftware.spine.AnimationStateData anims = animState.getAnimationState().getData();
        anims.setMix(walkAnim, idleAnim, blendTime);
        anims.setMix(idleAnim, walkAnim, blendTime);
        // The same-animation mixes cover replaying walk or idle while it is already playing.
        anims.setMix(walkAnim, walkAnim, blendTime);
        anims.setMix(idleAnim, idleAnim, blendTime);
    }

    protected void playIdleAnim() {
        animState.playAnimation(idleAnim, true);
    }

    protected void playWalkAnim() {
        animState.playAnimation(walkAnim, true);
    }

    protected void updateZIndex() {
        // Recomputed every tick so the sprite follows the hero's current z index and stays drawn
        // just behind it.
        animState.setZIndex(actor.getZIndex() - 1);
    }

    protected void setIdleState() {
        // Both setters change state and animation together, so the state number and the playing
        // loop stay in step.
        state = 0;
        playIdleAnim();
    }

    protected void setWalkState() {
        state = 1;
        playWalkAnim();
    }

}
