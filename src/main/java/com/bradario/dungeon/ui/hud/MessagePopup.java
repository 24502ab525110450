package com.bradario.dungeon.ui.hud;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.scene.Layout;
import com.bradario.dungeon.scene.Timer;
import com.bradario.dungeon.gameplay.FontStyles;

/**
 * MessagePopup display message on the top of the screen
 */
public class MessagePopup extends BaseGroup {

    /**
     * Slide time in seconds used when no duration is given.
     */
    private static float defaultDuration = .25f;
    private static float defaultHold = 2f;

    /**
     * Fires hide() once the hold time runs out; it only advances while active.
     */
    private Timer holdTimer = new Timer(defaultHold, new Timer.Callback() {
        @Override
        public void onFinish() {
            hide();
        }
    });

    private Label label;
    private ControlImage background;

    private float moveDuration = defaultDuration;
    private boolean active = false;

    public MessagePopup() {
        super();
        setSize(Layout.popupWidth, 150);

        background = new ControlImage("gui_back", 20, 20, 20, 20, getWidth(), getHeight());
        label = new Label("1", FontStyles.outlineStyle);
        label.setWrap(true);
        label.setSize(getWidth() - 40, getHeight() - 40);
        label.setAlignment(Align.center);
        label.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

        addActor(background);
        addActor(label);

        // Starts with its bottom edge on the top screen edge, fully off screen above.
        setPosition(0, Layout.screenHeight, Align.bottomLeft);
    }

    /**
     * Slides the popup in over moveDuration seconds and hides it after holdDuration seconds
     */
    public void show(String message, float moveDuration,float holdDuration) {
        this.moveDuration = moveDuration;

        //Update panel
        label.setText(message);
        // Re-centres the label because new text can change its layout.
        label.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

        //Start showing
        holdTimer.reset();
        // Slides down until its top edge meets the screen top, so the popup becomes visible; a hide
        // slide still running is dropped first, so it cannot pull the popup back up.
        clearActions();
        addAction(Actions.moveToAligned(0, Layout.screenHeight, Align.topLeft, moveDuration));
        // Duration is set after restart; the new hold time applies to this run.
        holdTimer.setDuration(holdDuration);
        active = true;
    }

    /**
     * Shows the message with {@link MessagePopup#defaultDuration} and {@link MessagePopup#defaultHold}
     */
    public void show(String message) {
        show(message, defaultDuration, defaultHold);
    }

    @Override
    public void hide() {
        // Slides back up until the bottom edge meets the screen top, using the last show's move
        // duration.
        addAction(Actions.moveToAligned(0, Layout.screenHeight, Align.bottomLeft, moveDuration));
        active = false;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Timer is frozen while hidden, so hide fires only once per show.
        if (active) {
            holdTimer.update(delta);
        }
    }
}
