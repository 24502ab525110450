package com.bradario.dungeon.aim.input;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.controls.GamepadView;

/**
 * Joystick-style aim control. The knob visual shows the joystick's position inside its base.
 */
public class JoystickAim extends AimController {
    /**
     * Current virtual stick angle in degrees.
     */
    private float aimAngle = 0;
    /**
     * Maximum radius the knob can travel from the joystick origin.
     */
    private float maxRadius = 127;
    /**
     * Vector used to compute knob movement relative to the joystick base.
     */
    private Vector2 offset = new Vector2();
    /**
     * Base layer used to anchor the knob.
     */
    private ControlImage baseImage;
    /**
     * Knob sprite that visually represents how far the stick is pulled.
     */
    private ControlImage knobImage;

    /**
     * Creates a helper aim controller configured for the stick-style aiming scheme.
     */
    public JoystickAim(GamepadView pad) {
        super(pad);
        pad.updateButtons(PlayerProfile.SHOT_CIRCLE);
        baseImage = pad.buttonA;
        knobImage = pad.buttonACircle;
    }

    /**
     * Returns the joystick base image which should intercept the touches.
     */
    @Override
    protected Actor getActor() {
        return pad.buttonA;
    }

    /**
     * Updates the angle immediately when the player places their touch on the stick.
     */
    @Override
    protected void onAimStart(float x, float y) {
        updateAngle(x, y);
        moveKnob(x, y);
    }

    /**
     * Updates the stick angle while dragging so the character aims toward the indicated direction.
     */
    @Override
    protected void onAimDrag(float x, float y) {
        updateAngle(x, y);
        moveKnob(x, y);
    }

    /**
     * Recenters the knob when the touch is released.
     */
    @Override
    protected void onAimEnd() {
        // Only the knob is recentered; the last angle is kept for getAngle.
        centerKnob();
    }

    /**
     * Updates {@link #aimAngle} using the joystick origin and current touch position.
     */
    private void updateAngle(float x, float y) {
        Vector2 center = pad.buttonA.getCenter();
        // Normalizing does not change the angle; the result is 0..360 from the base center.
        aimAngle = offset.set(x, y).sub(center).nor().angle();
    }

    /**
     * Moves the knob relative to the base, clamping the movement so it stays inside the joystick area.
     */
    private void moveKnob(float x, float y) {
        // Measured in the base's local space, so the offset is relative to its center.
        float len = offset.set(x, y).sub(baseImage.getCenter()).len();
        if (len > maxRadius) {
            // For example, a touch 200 units away is pulled back to 127 along the same direction.
            offset.setLength(maxRadius);
        }
        // Converts the clamped local offset into the parent coordinates that setPosition expects.
        offset.add(baseImage.getPosition());
        knobImage.setPositionAt(offset, Align.center);
    }

    /**
     * Resets the knob to the center of the base image.
     */
    private void centerKnob() {
        knobImage.setPosition(baseImage.getX(Align.center), baseImage.getY(Align.center), Align.center);
    }

    /**
     * Returns the angle derived from the last valid joystick position.
     */
    @Override
    public float getAngle() {
        return aimAngle;
    }

}
