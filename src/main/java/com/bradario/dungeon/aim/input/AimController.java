package com.bradario.dungeon.aim.input;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.bradario.dungeon.gameplay.BaseEntity;
import com.bradario.dungeon.controls.GamepadView;

/**
 * Handles user input via touches on a corresponding UI element.
 */
public class AimController extends BaseEntity {
    /**
     * Reusable helper vector used to avoid allocations.
     */
    protected Vector2 scratch = new Vector2();
    /**
     * The index of the currently active touch pointer. Once assigned, only events with the same pointer are processed
     * so multi-touch interactions do not hijack the single aim control.
     */
    protected int activePointer = -1;
    /**
     * Flags describing the current aiming intent derived from pointer movement.
     */
    protected boolean aimLeft = false, aimRight = false;
    /**
     * Firing flag derived from the current gesture.
     */
    protected boolean firing = false;
    /**
     * Listener registered on the target actor that forwards touch events to the {@code onAim*} hooks.
     */
    protected InputListener inputListener = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // The first pointer to touch down claims the control; later pointers are refused until
            // it lifts.
            if (activePointer == -1) {
                activePointer = pointer;
            }
            if (activePointer == pointer) {
                onAimStart(x, y);
                // Returning true makes scene2d route this pointer's drag and up events to this
                // listener.
                return true;
            }
            // Declining lets a second finger's touch reach other actors instead of being swallowed
            // here.
            return false;
        }

        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {
            if (activePointer == pointer) {
                onAimDrag(x, y);
            }
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            if (activePointer == pointer) {
                // The subclass hook runs before the flags are cleared, so it still sees the final
                // gesture state.
                onAimEnd();
                resetState();
                // Freed last so isTouching stays true throughout onAimEnd and resetState.
                activePointer = -1;
            }
        }
    };
    /**
     * Overlay view that exposes the virtual control widgets affected by the user's touches.
     */
    protected GamepadView pad;

    /**
     * Creates a new aim controller bound to the provided gamepad view.
     */
    public AimController(GamepadView pad) {
        this.pad = pad;
    }

    /**
     * Registers the touch listener once the controller is created.
     */
    @Override
    public void start() {
        // getActor returns null in this base class, so only subclasses that override it can be
        // created.
        getActor().addListener(inputListener);
    }

    /**
     * Removes the touch listener.
     */
    @Override
    public void onRemoved() {
        // Removes the same listener instance that start added, so hiding and re-creating never
        // stacks duplicates.
        getActor().removeListener(inputListener);
    }

    /**
     * Returns the current aim angle in degrees. Subclasses override this.
     */
    public float getAngle() {
        return 0;
    }

    /**
     * Supplies the actor that listens to touch input. Subclasses specify the widget they translate into aim data.
     */
    protected Actor getActor() {
        return null;
    }

    /**
     * Indicates whether the player is aiming to the left.
     */
    public boolean isAimingLeft() {
        return aimLeft;
    }

    /**
     * Indicates whether the player is aiming to the right.
     */
    public boolean isAimingRight() {
        return aimRight;
    }

    /**
     * Indicates whether the active pointer triggered a firing action.
     */
    public boolean isFiring() {
        return firing;
    }

    /**
     * Reports whether the controller is currently tracking an active touch interaction.
     */
    public boolean isTouching() {
        // -1 is the "no pointer" sentinel shared by every pointer check in the listener.
        return activePointer != -1;
    }

    /**
     * Resets the aiming flags once the pointer is released.
     */
    protected void resetState() {
        aimLeft = aimRight = firing = false;
    }

    /**
     * Runs when a touch begins on the bound actor.
     */
    protected void onAimStart(float x, float y) {

    }

    /**
     * Runs while the touch is dragged across the actor and should update aim data accordingly.
     */
    protected void onAimDrag(float x, float y) {
    }

    /**
     * Runs when the touch ends and the aim state can be finalized.
     */
    protected void onAimEnd() {
    }

}
