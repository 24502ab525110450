/*
 * On-screen control overlay whose visible pieces depend on the chosen movement and shooting
 * schemes. The constructor adds and anchors every image once, then calls updateSticks(0) and
 * updateButtons(0) to set the starting visibility. Callers pass a PlayerProfile move or shot
 * constant to those methods to show the matching pieces. Each update first hides its whole group
 * of images, so a call replaces the previous state instead of adding to it.
 */
package com.bradario.dungeon.controls;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.scene.Layout;
import com.bradario.dungeon.state.PlayerProfile;

public class GamepadView extends BaseGroup {

    public static String VIEW_NAME = "GamepadView";

    public ControlImage
            stickLeft = new ControlImage("joystick5"),
            stickUp = new ControlImage("joystick6"),
            stickDown = new ControlImage("joystick6"),

    buttonA = new ControlImage("joystick2"), buttonACircle = new ControlImage("joystick_circle"),
            stickCircleB = new ControlImage("joystick_circle"),
            stickCircleC = new ControlImage("joystick_circle"),
            stickQuad = new ControlImage("joystick_quad", 30, 30, 30, 30, Layout.CENTER_X * 0.7f, Layout.CENTER_Y * 0.5f);

    private PlayerProfile settings = PlayerProfile.getInstance();

    public GamepadView() {
        setName(VIEW_NAME);

        // Added first so it is drawn beneath all the other images.
        addActor(stickQuad);

        addActor(stickLeft);
        addActor(stickUp);
        addActor(stickDown);

        addActor(buttonA);
        addActor(buttonACircle);

        stickLeft.setPosition(0, 0, Align.bottomLeft);
        stickUp.setPosition(0, 0, Align.bottomLeft);
        stickDown.setPosition(Layout.WIDTH, 0, Align.bottomRight);

        buttonA.setPosition(Layout.WIDTH, 0, Align.bottomRight);
        // Reads buttonA's centre after buttonA is anchored to the bottom-right corner, so the ring
        // sits exactly over the button.
        buttonACircle.setPosition(buttonA.getX(Align.center), buttonA.getY(Align.center), Align.center);
        // The ring takes no touches, so presses on it reach buttonA underneath.
        buttonACircle.setTouchable(Touchable.disabled);


        addActor(stickCircleB);
        addActor(stickCircleC);
        // These overlay circles take no touches, for the same reason as buttonACircle.
        stickCircleB.setTouchable(Touchable.disabled);
        stickCircleC.setTouchable(Touchable.disabled);

        stickCircleC.setVisible(false);
        stickCircleB.setVisible(false);

        // Sets the starting visibility before any scheme has been passed in.
        updateSticks(0);
        updateButtons(0);
    }

    public void updateSticks(int state) {
        // Every stick image is hidden first, so only the branch that matches state shows anything,
        // and a state that matches no branch leaves all sticks hidden.
        stickLeft.setVisible(false);
        stickUp.setVisible(false);
        stickDown.setVisible(false);
        stickCircleB.setVisible(false);
        stickCircleC.setVisible(false);
        stickQuad.setVisible(false);

        // Easy shows stickUp; stickDown is added only when the saved mode is SHOT_TOUCH.
        if (state == PlayerProfile.MOVE_DOUBLE_TAP) {
            stickUp.setVisible(true);


            // Reads the saved shot type from the profile at call time, not the value most recently
            // passed to updateButtons.
            if (settings.getShotType() == PlayerProfile.SHOT_TOUCH) {
                stickDown.setVisible(true);
            }
        } else if (state == PlayerProfile.MOVE_FLOAT) {
            stickQuad.setVisible(true);


        } else if (state == PlayerProfile.MOVE_CUSTOM) {
            stickLeft.setVisible(true);
        }
    }

    /**
     * Uses the same hide-then-show pattern as updateSticks. Any state other than SHOT_CIRCLE
     * leaves buttonA and its ring hidden.
     */
    public void updateButtons(int state) {
        buttonA.setVisible(false);
        buttonACircle.setVisible(false);


        // SHOT_TOUCH leaves both buttons hidden; only SHOT_CIRCLE shows them.
        if (state == PlayerProfile.SHOT_TOUCH) {

        } else if (state == PlayerProfile.SHOT_CIRCLE) {
            buttonA.setVisible(true);
            buttonACircle.setVisible(true);
        }
    }
}
