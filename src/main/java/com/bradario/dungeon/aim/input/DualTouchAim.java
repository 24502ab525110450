package com.bradario.dungeon.aim.input;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.TimeUtils;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.controls.GamepadView;

/**
 * Two-button touch helper: touching left or right of a button's center steers, and two quick taps on the same
 * side of the same button raise the firing flag. Each button is tracked independently.
 */
public class DualTouchAim extends AimController {
    protected TouchSlot upSlot;
    protected TouchSlot downSlot;
    protected TouchSlot lastSlot;
    private boolean left;
    private boolean lastLeft = true;
    private int tapCount = 0;
    private long lastTapTime = 0;
    /**
     * A 200 ms window: 2 * 100,000,000 ns.
     */
    private long tapWindowNanos = 2 * 100_000_000L;

    public DualTouchAim(GamepadView pad) {
        super(pad);
        pad.updateSticks(PlayerProfile.MOVE_DOUBLE_TAP);
    }

    @Override
    public void start() {
        // Slots use their own listeners instead of the inherited one, so activePointer stays -1
        // for this class.
        upSlot = new TouchSlot(pad.stickUp);
        pad.stickUp.addListener(upSlot);
        downSlot = new TouchSlot(pad.stickDown);
        pad.stickDown.addListener(downSlot);
    }

    @Override
    public void onRemoved() {
        // clearListeners drops every listener on these buttons, not only the slots added here.
        pad.stickUp.clearListeners();
        pad.stickDown.clearListeners();
    }


    /**
     * Sets the left/right flags depending on which side of the slot image's center the touch is on.
     */
    protected void updateSide(TouchSlot slot, float x, float y) {
        Vector2 pos = scratch.set(x, y);
        Vector2 center = slot.image.getCenter();
        // Touch exactly on the center counts as right.
        left = pos.x < center.x;
        aimLeft = left;
        aimRight = !left;
    }

    /**
     * Registers a tap on the supplied slot. When the same side is pressed twice in the allowed time window the
     * {@link #firing} flag is raised.
     */
    private void registerTap(TouchSlot slot) {
        // A tap continues the sequence only when it lands on the same button and side as the
        // previous one.
        boolean sameAnchor = lastSlot == slot && lastLeft == left;
        long now = TimeUtils.nanoTime();
        if (now - lastTapTime > tapWindowNanos || !sameAnchor) {
            tapCount = 0;
        }

        tapCount++;
        lastTapTime = now;
        // A third quick tap makes the count 3, so it does not fire again; the next pair needs a
        // timeout or a side change first.
        firing = tapCount == 2;
    }

    /**
     * Fires once after the double-tap detector reports it - similar to a trigger pull.
     */
    @Override
    public boolean isFiring() {
        boolean shouldFire = firing;
        // Reading clears the flag, so each double tap is reported to one caller once.
        firing = false;
        return shouldFire;
    }

    /**
     * Adjusts the aim data as soon as any slot acquires a pointer.
     */
    protected void onSlotDown(TouchSlot slot, float x, float y) {
        // Only one button is held at a time; touching the other takes over.
        releaseOther(slot);
        // Because isTouching is already true here, this does not clear the flags; updateSide
        // overwrites the side anyway.
        resetState();
        updateSide(slot, x, y);
        registerTap(slot);
        lastSlot = slot;
        // Stored after registerTap, since registerTap compares against the previous tap.
        lastLeft = left;
    }

    /**
     * Keeps the side flags in sync with drag movement on the slot.
     */
    protected void onSlotDrag(TouchSlot slot, float x, float y) {
        updateSide(slot, x, y);
    }

    @Override
    protected void resetState() {
        // Flags are kept while either slot still holds a pointer.
        if (!isTouching()) {
            aimLeft = false;
            aimRight = false;
            firing = false;
        }
    }

    /**
     * Frees the slot that is not currently active to prepare it for a fresh pointer assignment.
     */
    private void releaseOther(TouchSlot slot) {
        TouchSlot other = (slot == upSlot) ? downSlot : upSlot;
        other.reset();
    }

    @Override
    public boolean isTouching() {
        return upSlot.isActive() || downSlot.isActive();
    }

    /**
     * Tracks pointer ownership for one button, routing events through the shared handler.
     */
    private class TouchSlot extends InputListener {
        /**
         * Pointer index currently holding this slot.
         */
        public int pointer = -1;
        /**
         * Overlay button bound to this slot.
         */
        public ControlImage image;

        public TouchSlot(ControlImage image) {
            this.image = image;
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int touchPointer, int button) {
            if (pointer == -1) {
                pointer = touchPointer;
            }
            if (pointer == touchPointer) {
                onSlotDown(this, x, y);
                return true;
            }
            return false;
        }

        @Override
        public void touchDragged(InputEvent event, float x, float y, int touchPointer) {
            if (pointer == touchPointer) {
                onSlotDrag(this, x, y);
            }
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int touchPointer, int button) {
            if (pointer == touchPointer) {
                // The slot is freed before resetState, so the flags clear once no slot is active.
                onAimEnd();
                reset();
                resetState();
            }
        }

        public boolean isActive() {
            return pointer != -1;
        }

        public void reset() {
            pointer = -1;
        }
    }

}
