/*
 * Full-screen window where the player picks one of three movement schemes and one of two shooting
 * schemes, and switches on-screen controls on or off. Each option is a ControlImage inside one of
 * two tables. A click listener on each table highlights the clicked image through selectItem and
 * stores it as the current choice. The constructor preselects the images that match the saved
 * PlayerProfile values, then hides the window. The OK button saves both choices, hides the window,
 * notifies the registered DoneListener and then clears it. The yes/no toggle writes to the profile
 * at once, not when OK is pressed.
 */
package com.bradario.dungeon.controls;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.common.AppBridge;
import com.bradario.dungeon.common.MessageKeys;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.scene.ButtonActor;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.scene.Layout;
import com.bradario.dungeon.gameplay.FontStyles;
import com.bradario.dungeon.lang.Translator;
import com.bradario.dungeon.state.PlayerProfile;

public class ControlWindow extends BaseGroup {

    public static String CONTROL_WINDOW_NAME = "ChooseControlWindow";

    /**
     * Sized to the whole layout and centred in the constructor, so it covers everything behind the
     * window.
     */
    private ControlImage background = new ControlImage("quad", 5, 5, 5, 5, Layout.WIDTH, Layout.HEIGHT);
    private DoneListener listener;
    /**
     * The green tint marks the selected option in each table, and white resets all the others.
     */
    private Color highlightColor = Color.valueOf("39B54A"), normalColor = Color.WHITE;
    private ButtonActor confirmButton = new ButtonActor("upgrade_btn", FontStyles.outlineStyle, "OK");
    private PlayerProfile settings = PlayerProfile.getInstance();
    private Label moveLabel = new Label(Translator.get(MessageKeys.chooseControlsKey), FontStyles.outlineStyle);
    private Label shootLabel = new Label(Translator.get(MessageKeys.showControlKey), FontStyles.outlineStyle);
    private ButtonActor toggleButton = new ButtonActor("upgrade_btn", FontStyles.outlineStyle, "");

    /**
     * The constructor sets both of these through its if/else branches before any click can happen,
     * so the OK handler can read them right away.
     */
    private ControlImage selectedMove, selectedShot;

    public ControlWindow() {
        super(Layout.WIDTH, Layout.HEIGHT);
        setName(CONTROL_WINDOW_NAME);

        background.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

        addActor(background);

        confirmButton.setPosition(Layout.CENTER_X, Layout.CENTER_Y, Align.center);
        addActor(confirmButton);

        moveLabel.setAlignment(Align.top);
        moveLabel.setPosition(Layout.CENTER_X, Layout.HEIGHT * 0.75f, Align.center);
        addActor(moveLabel);

        addActor(toggleButton);
        toggleButton.setPosition(Layout.CENTER_X, Layout.HEIGHT * 0.25f, Align.center);
        // Sets the toggle's image and yes/no text from the current profile value before the window
        // is first shown.
        refreshToggle();

        addActor(shootLabel);
        // This has to come after toggleButton is positioned, because it reads the button's centre
        // and top edge to sit the label just above it.
        shootLabel.setPosition(toggleButton.getX(Align.center), toggleButton.getY(Align.top), Align.bottom);

        ControlImage moveDoubleTap = new ControlImage("handling_doubletap");
        ControlImage moveFloat = new ControlImage("handling_float");
        ControlImage moveCustom = new ControlImage("handling_my");
        // The difficulty constants serve as stored ids for the three movement options;
        // setMoveAndShotType saves whatever state the selected image holds.
        moveDoubleTap.setIndex(PlayerProfile.MOVE_DOUBLE_TAP);
        moveFloat.setIndex(PlayerProfile.MOVE_FLOAT);
        moveCustom.setIndex(PlayerProfile.MOVE_CUSTOM);

        Table moveTable = new Table();
        moveTable.setSize(Layout.CENTER_X, Layout.HEIGHT);
        moveTable.add(moveDoubleTap).pad(10).row();
        moveTable.add(moveFloat).pad(10).row();
        moveTable.add(moveCustom).pad(10);
        moveTable.setPosition(Layout.WIDTH * 0.25f, Layout.CENTER_Y, Align.center);
        addActor(moveTable);

        // The listener is attached to the whole table, so event.getTarget() is the child actor
        // that was hit, and selectItem casts it to ControlImage.
        moveTable.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                selectedMove = selectItem(moveTable, event.getTarget());
            }
        });

        ControlImage shotCircle = new ControlImage("handling_circle");
        ControlImage shotTouch = new ControlImage("handling_touch");
        shotCircle.setIndex(PlayerProfile.SHOT_CIRCLE);
        shotTouch.setIndex(PlayerProfile.SHOT_TOUCH);

        Table shotTable = new Table();
        shotTable.setSize(Layout.CENTER_X, Layout.HEIGHT);
        shotTable.add(shotCircle).pad(10).row();
        shotTable.add(shotTouch).pad(10);
        shotTable.setPosition(Layout.WIDTH * 0.75f, Layout.CENTER_Y, Align.center);

        addActor(shotTable);

        shotTable.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                selectedShot = selectItem(shotTable, event.getTarget());
            }
        });

        confirmButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AppBridge.logEvent("CONTROL MOVE " + selectedMove.getName());
                AppBridge.logEvent("CONTROL SHOT " + selectedShot.getName());

                // The values saved here are the same constants the preselection code below
                // compares against, so reopening the window highlights the same images.
                settings.setMoveAndShotType(selectedMove.getIndex(), selectedShot.getIndex());
                hide();
                notifyDone();
                // Clearing the listener after notifying means a later OK press notifies no one
                // unless setListener is called again.
                setListener(null);
            }
        });

        toggleButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Flips the saved flag right away, then refreshToggle updates the button to match.
                settings.setShowControlOn(!settings.isShowControlOn());
                refreshToggle();
            }
        });

        // Any saved move type other than MOVE_FLOAT or MOVE_CUSTOM falls to the double-tap option,
        // so one movement image is always highlighted.
        int moveLevel = settings.getMoveType();
        if (moveLevel == PlayerProfile.MOVE_FLOAT) {
            selectedMove = selectItem(moveTable, moveFloat);
        } else if (moveLevel == PlayerProfile.MOVE_CUSTOM) {
            selectedMove = selectItem(moveTable, moveCustom);
        } else {
            selectedMove = selectItem(moveTable, moveDoubleTap);
        }

        // Any mode other than SHOT_TOUCH preselects the circle option.
        if (settings.getShotType() == PlayerProfile.SHOT_TOUCH) {
            selectedShot = selectItem(shotTable, shotTouch);
        } else {
            selectedShot = selectItem(shotTable, shotCircle);
        }

        // The window is built hidden and has to be shown from outside.
        hide();
    }

    /**
     * Resets every child of the table to white, then tints the given actor green and returns it
     * cast to ControlImage. Both tables hold only ControlImages.
     */
    private ControlImage selectItem(Table table, Actor item) {
        for (Actor a : table.getChildren()) a.setColor(normalColor);
        ControlImage img = (ControlImage) item;
        img.setColor(highlightColor);
        return img;
    }

    /**
     * Uses the upgrade_btn image with the yes string when showing controls is on, and sell_btn
     * with the no string when it is off. It is called after every toggle, so image and text follow
     * the profile.
     */
    private void refreshToggle() {
        toggleButton.setImage(settings.isShowControlOn() ? "upgrade_btn" : "sell_btn");
        toggleButton.setText(settings.isShowControlOn() ? Translator.get(MessageKeys.yesKey) : Translator.get(MessageKeys.noKey));
    }

    /**
     * Called once for each OK press, after the choices are saved and the window is hidden.
     */
    public interface DoneListener {
        void onDone();
    }

    public void setListener(ControlWindow.DoneListener listener) {
        this.listener = listener;
    }

    private void notifyDone() {
        if (listener != null) listener.onDone();
    }
}
