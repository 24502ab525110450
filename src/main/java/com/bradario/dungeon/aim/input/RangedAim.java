package com.bradario.dungeon.aim.input;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.controls.GamepadView;

/**
 * Drag-based control: the direction from the touch start point sets the left/right flags, and an upward drag
 * sets the firing flag.
 */
public class RangedAim extends AimController {
    /**
     * Origin point where the aiming gesture started.
     */
    private Vector2 startPos = new Vector2();
    /**
     * Current aim target recorded while the player drags.
     */
    private Vector2 currentPos = new Vector2();
    /**
     * Widget placed at the gesture's start point.
     */
    private ControlImage aimArrow;
    /**
     * Circle widget that mirrors the drag position under the player's finger.
     */
    private ControlImage aimCircle;

    /**
     * Creates a ranged aim controller bound to the provided view.
     */
    public RangedAim(GamepadView pad) {
        super(pad);
        // The arrow stays at the gesture origin while the circle follows the finger.
        aimArrow = pad.stickCircleB;
        aimCircle = pad.stickCircleC;
        // Switches the pad to the stick layout that matches this scheme.
        pad.updateSticks(PlayerProfile.MOVE_FLOAT);
    }


    /**
     * Returns the area that receives the touches.
     */
    @Override
    protected Actor getActor() {
        return pad.stickQuad;
    }

    /**
     * Toggles visibility of the on-screen aim widgets to indicate whether the player is currently aiming.
     */
    private void setAimVisible(boolean visible) {
        aimArrow.setVisible(visible);
        aimCircle.setVisible(visible);
    }

    /**
     * Records the starting touch location and positions the aim helper sprites accordingly.
     */
    @Override
    protected void onAimStart(float x, float y) {
        startPos.set(x, y);
        currentPos.set(x, y);

        // Both widgets start on the touch point; they only become visible once the finger drags.
        aimArrow.setPosition(x, y, Align.center);
        aimCircle.setPosition(x, y, Align.center);
    }

    /**
     * Tracks drag motion, reveals the aim widgets, and updates booleans for steering/firing based on the angle.
     */
    @Override
    protected void onAimDrag(float x, float y) {
        currentPos.set(x, y);

        aimCircle.setPosition(x, y, Align.center);
        setAimVisible(true);

        Vector2 vec = scratch.set(x, y).sub(startPos);
        float angle = vec.angle();
        //Convert to steering angle.
        if (angle >= 270) {
            angle = 90 - (360 - angle);
        } else {
            angle += 90;
        }

        // Right and left overlap above 210..150 only through firing; a drag at angle 180 (up) sets
        // neither steering flag.
        aimLeft = (angle <= 360 && angle > 210);
        aimRight = (angle > 0 && angle <= 150);
        // Firing also needs the finger more than 50 units above the start, so small upward jitters
        // do not jump.
        firing = (angle <= 270 && angle >= 90
                && y > (startPos.y + 50));
    }

    /**
     * Hides the aim widgets once the touch completes.
     */
    @Override
    protected void onAimEnd() {
        setAimVisible(false);
    }

    /**
     * Returns the current aiming angle based on the tracked start and drag positions.
     */
    @Override
    public float getAngle() {
        // Uses the last drag point, so before any drag it reports the angle of a zero vector.
        return scratch.set(currentPos).sub(startPos).angle();
    }

    @Override
    public boolean isFiring() {
        return firing;
    }

}
