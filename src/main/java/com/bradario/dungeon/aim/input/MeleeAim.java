package com.bradario.dungeon.aim.input;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.controls.GamepadView;

/**
 * Aim helper that reads the touch direction relative to the center of the left stick widget.
 */
public class MeleeAim extends AimController {
    /**
     * Creates the aim controller and switches the gamepad view to the matching stick layout.
     */
    public MeleeAim(GamepadView pad) {
        super(pad);
        pad.updateSticks(PlayerProfile.MOVE_CUSTOM);
    }

    /**
     * Returns the left stick so the helper receives events across its area.
     */
    @Override
    protected Actor getActor() {
        return pad.stickLeft;
    }

    /**
     * Mirrors the inherited state but keeps it accessible on the subclass for readability.
     */
    @Override
    public boolean isAimingLeft() {
        return aimLeft;
    }

    /**
     * Mirrors the inherited state but keeps it accessible on the subclass for readability.
     */
    @Override
    public boolean isAimingRight() {
        return aimRight;
    }

    @Override
    public boolean isFiring() {
        return firing;
    }

    /**
     * Converts the touch into aim flags right away.
     */
    @Override
    protected void onAimStart(float x, float y) {
        // A plain tap already counts as a direction, with no drag needed.
        onAimDrag(x, y);
    }

    /**
     * Evaluates the drag angle against the stick center to determine left/right steering and firing.
     */
    @Override
    protected void onAimDrag(float x, float y) {
        Vector2 pos = scratch.set(x, y);
        // The center is in the stick's local space, which matches the listener coordinates.
        Vector2 center = pad.stickLeft.getCenter();
        float angle = pos.sub(center).angle();
        //Convert to steering angle.
        if (angle >= 270) {
            angle = 90 - (360 - angle);
        } else {
            angle += 90;
        }
        aimLeft = (angle <= 360 && angle > 210);
        aimRight = (angle > 0 && angle <= 150);
        // Firing needs the touch more than 15 units above the stick center rather than above where
        // the touch started.
        firing = (angle <= 270 && angle >= 90
                && y > (center.y + 15));
    }

}
