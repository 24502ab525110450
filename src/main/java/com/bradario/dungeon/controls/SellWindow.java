/*
 * Builds a pause window over a screen-sized backdrop. It has a home button, a button that opens
 * the game UI's control window, and sound, music and vibration toggles. Each toggle flips its
 * setting in the player profile, changes its skin to match, and logs an analytics event carrying
 * the new value. The home and close buttons are public and get no listeners here.
 */
package com.bradario.dungeon.controls;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.common.AnalyticsEvents;
import com.bradario.dungeon.common.AppBridge;
import com.bradario.dungeon.common.MessageKeys;
import com.bradario.dungeon.gameplay.FontStyles;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.scene.ButtonActor;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.scene.Layout;
import com.bradario.dungeon.lang.Translator;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.ui.game.GameUi;

/**
 * Pause window: home button, a control window button, and music, sfx and vibration toggles. It
 * starts closed.
 */
public class SellWindow extends BaseGroup {

    /**
     * Declared but not read by this class.
     */
    private static float BORDER_SIZE = 20;

    public Label titleLabel = new Label(Translator.get(MessageKeys.pauseKey), FontStyles.outlineStyle);
    public ButtonActor homeButton = new ButtonActor("sell_btn", FontStyles.outlineStyle, Translator.get(MessageKeys.homeKey));
    public ControlImage closeButton = new ControlImage("close_btn");

    /**
     * A screen-sized quad centred on the 500x550 window covers the whole view behind the panel.
     */
    private ControlImage background = new ControlImage("quad", 5, 5, 5, 5, Layout.WIDTH, Layout.HEIGHT);

    private ButtonActor secondButton = new ButtonActor("upgrade_btn", FontStyles.outlineStyle, Translator.get(MessageKeys.handlingKey));
    private ButtonActor thirdButton = new ButtonActor("upgrade_btn", FontStyles.outlineStyle, Translator.get(MessageKeys.soundKey));
    private ButtonActor fourthButton = new ButtonActor("upgrade_btn", FontStyles.outlineStyle, Translator.get(MessageKeys.musicKey));
    private ButtonActor fifthButton = new ButtonActor("upgrade_btn", FontStyles.outlineStyle, Translator.get(MessageKeys.vibroKey));

    private PlayerProfile playerSettings = PlayerProfile.getInstance();
    public ControlImage backPanel;

    public SellWindow() {
        super(500, 550);
        background.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);
        addActor(background);

        // The panel art matches the window size exactly.
        backPanel = new ControlImage("gui_back", 20, 20, 20, 20, getWidth(), getHeight());
        Table panelTable = new Table();
        // The sound and music toggles share one row, side by side.
        panelTable.add(thirdButton);
        panelTable.add(fourthButton);

        Table hBox = new Table();
        // The table is inset 20 units on each side, so its 460x510 area stays inside the panel
        // borders.
        hBox.setSize(getWidth() - 40, getHeight() - 40);
        hBox.add(homeButton).pad(10).row();
        hBox.add(secondButton).pad(10).row();
        hBox.add(panelTable).pad(10).row();
        hBox.add(fifthButton).pad(10).row();
        hBox.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);

        // The close button's bottom-right corner sits at the window's top-right, 4 units down. The
        // title is then centred on the close button's height so both line up on one line.
        closeButton.setPosition(getWidth(), getHeight() - 4, Align.bottomRight);
        titleLabel.setPosition(getWidth() / 2f, closeButton.getY(Align.center), Align.center);

        // Added in drawing order: the panel, then the buttons, then the close button and title on
        // top.
        addActor(backPanel);
        addActor(hBox);
        addActor(closeButton);
        addActor(titleLabel);

        secondButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Needs GameUi.instance and its controlWindow to exist when the click arrives.
                GameUi.instance.controlWindow.show();
            }
        });

        thirdButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The setting is flipped before the skin update and the log, so both read the new
                // value.
                playerSettings.setSoundOn(!playerSettings.isSoundOn());
                updateThirdButton();
                // The log string is the event name with the new boolean appended, for example the
                // sound event name followed by "false" after turning sound off.
                AppBridge.logEvent(AnalyticsEvents.dungeonOptionsSound + playerSettings.isSoundOn());

            }
        });
        fourthButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playerSettings.setMusicOn(!playerSettings.isMusicOn());
                updateFourthButton();
                AppBridge.logEvent(AnalyticsEvents.dungeonOptionsMusic + playerSettings.isMusicOn());

            }
        });
        fifthButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playerSettings.setVibrationOn(!playerSettings.isVibrationOn());
                updateFifthButton();
                AppBridge.logEvent(AnalyticsEvents.dungeonOptionsVibro + playerSettings.isVibrationOn());
            }
        });

        // Matches the toggle skins to the stored settings before the window is first shown.
        updateThirdButton();
        updateFourthButton();
        updateFifthButton();
        // The window is built hidden.
        hide();

    }

    private void updateThirdButton() {
        // A skin swap, not a text change: "upgrade_btn" when sound is on, "sell_btn" when it is
        // off.
        thirdButton.setImage(playerSettings.isSoundOn() ? "upgrade_btn" : "sell_btn");
    }

    private void updateFourthButton() {
        fourthButton.setImage(playerSettings.isMusicOn() ? "upgrade_btn" : "sell_btn");
    }

    private void updateFifthButton() {
        fifthButton.setImage(playerSettings.isVibrationOn() ? "upgrade_btn" : "sell_btn");
    }
}
