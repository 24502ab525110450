package com.bradario.dungeon.battle;

import com.badlogic.gdx.math.Vector2;
import com.bradario.dungeon.common.BitMask;
import com.bradario.dungeon.c.a.weapons.BodyActor;
import com.bradario.dungeon.gameplay.BaseEntity;
import com.bradario.dungeon.gameplay.GameObject;
import com.bradario.dungeon.world.EntityTypes;

/**
 * Moves the player body and reports movement state changes to a listener.
 */
public class PlayerMover extends BaseEntity {

    BodyActor physics;
    StateListener listener;
    private GameObject ground;
    /**
     * Holds the bits computed on the previous update so the listener only fires when the state
     * actually changes.
     */
    private MoveState previousState = new MoveState();
    private MoveState state = new MoveState();
    Vector2 velocity = new Vector2();
    boolean jumping = false;
    boolean jumpRequested = false;
    boolean horizontalSet = false;
    /** Current horizontal speed. Sign determines the direction */
    float horizontalSpeed = 0;
    float jumpSpeed = 0;
    /** Set when the ground event arrives, cleared when a jump starts. */
    public boolean landed = false;
    private boolean externallyDriven = false;

    @Override
    public void start() {
        physics = gameObject.getBehavior(BodyActor.class);

        ground = GameObject.findByName(EntityTypes.groundType);
    }

    @Override
    public void tick(float delta) {
        // Read before setVelocity so the externally driven branch reports the body's own velocity,
        // not the one built here.
        Vector2 clientVelocity = physics.getBody().getLinearVelocity();
        // Reset horizontal speed. Default speed = 0.
        velocity.set(0, clientVelocity.y);
        // If it was set through setHorizontalSpeed(float), apply.
        if (horizontalSet) {
            velocity.x = horizontalSpeed;
        }
        // Reset the jump flag once the player has landed.
        if (jumping && landed) {
            jumping = false;
        }

        // A jump request made while airborne is not queued: clearJump at the end of this update
        // discards it.
        if (jumpRequested && landed) {
            jumping = true;
            // Clearing landed here keeps a held jump request from re-firing every frame until the
            // ground event arrives again.
            clearLanded(); //clear landed on jumping
            velocity.y = jumpSpeed;
        }
        // While externally driven the body keeps the velocity given to setVelocity; writing our
        // own velocity would overwrite it.
        if (!externallyDriven) {
            physics.setVelocity(velocity);
            updateState(velocity);
        } else {
            updateState(clientVelocity);
        }
        // Clear all values.
        clearHorizontal();
        clearJump();
    }

    //  Update player state in order to notify listener
    private void updateState(Vector2 clientVelocity) {
        previousState.copyFrom(state);
        state.clear();

        // IDLE needs zero x velocity and no jump in progress; an airborne body with x = 0 that
        // never jumped still counts as idle.
        if (clientVelocity.x == 0 && !jumping) {
            state.toggleBits(MoveState.IDLE);
        }

        // Vertical states are reported only during a jump or an external push, not while simply
        // standing or falling off a ledge.
        if (clientVelocity.y < 0 && (jumping || externallyDriven)) {
            state.toggleBits(MoveState.JUMP_DOWN);
        }

        if (clientVelocity.y > 0 && (jumping || externallyDriven)) {
            state.toggleBits(MoveState.JUMP_UP);
        }

        // Uses the requested speed, not the body's velocity, so direction follows input even when
        // externally driven.
        if (horizontalSpeed > 0) {
            state.toggleBits(MoveState.MOVE_RIGHT);
        }
        if (horizontalSpeed < 0) {
            state.toggleBits(MoveState.MOVE_LEFT);
        }
        // Must run after state is filled, since the listener compares previousState against it.
        notifyListener();
    }

    private void clearHorizontal() {
        horizontalSet = false;
        horizontalSpeed = 0;
    }

    private void clearJump() {
        jumpRequested = false;
        jumpSpeed = 0;
    }

    /**
     * Sets the horizontal speed applied on the next update.
     *
     * @param speed sign determines the direction.
     */
    public void setHorizontalSpeed(float speed) {
        this.horizontalSpeed = speed;
        horizontalSet = true;
    }

    /**
     * Requests a jump with the given vertical speed; it is applied on the next update once the player has landed.
     * @param speed vertical speed of the jump
     */
    public void requestJump(float speed) {
        this.jumpSpeed = speed;
        jumpRequested = true;
    }

    /**
     * Overrides the velocity of the body until the player lands again.
     * @param velocity
     */
    public void setVelocity(Vector2 velocity) {
        // The velocity goes straight to the body; update then stops overriding it until the ground
        // event resets externallyDriven.
        physics.getBody().setLinearVelocity(velocity);
        externallyDriven = true;
        // To disable any triggers until player lands again
        clearLanded();
        clearJump();
    }

    @Override
    public void onBeginContact(GameObject sender, Object event) {
        // Only the object found by name in start counts as ground; if none was found, ground
        // is null and a null sender would match.
        if (sender == ground) {
            landed = true;
            externallyDriven = false;
        }
    }

    public void clearLanded() {
        landed = false;
    }

    /**
     * Each flag is a separate bit, so several can be set together, e.g. MOVE_RIGHT | JUMP_UP = 4 +
     * 8 = 12.
     */
    public static class MoveState extends BitMask {
        public static final BitMask IDLE = new BitMask(1);
        public static final BitMask MOVE_LEFT = new BitMask(2);
        public static final BitMask MOVE_RIGHT = new BitMask(4);
        public static final BitMask JUMP_UP = new BitMask(8);
        public static final BitMask JUMP_DOWN = new BitMask(16);

        public MoveState() {
            super(0);
        }

        public boolean isIdle() {
            return overlaps(IDLE);
        }

        @Override
        public String toString() {
            String info = "State.toString(): dex: " + (int) bits + " bin: " + Integer.toBinaryString(bits);
            info += " [";
            if (overlaps(IDLE)) info += ",IDLE ";
            if (overlaps(MOVE_LEFT)) info += ",MOVE_LEFT ";
            if (overlaps(MOVE_RIGHT)) info += ",MOVE_RIGHT ";
            if (overlaps(JUMP_UP)) info += ",JUMP_UP ";
            if (overlaps(JUMP_DOWN)) info += ",JUMP_DOWN ";
            return (info + "]");
        }
    }

    public MoveState getState() {
        return state;
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    public void notifyListener() {
        // A null listener is allowed; states are still computed but nobody is told.
        if (listener != null && previousState.differs(state)) {
            listener.onStateChanged(state);
        }
    }

    public interface StateListener {
        void onStateChanged(MoveState state);
    }
}
