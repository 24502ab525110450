/*
 * Builds the options window over a screen-sized backdrop. It has a language button, a handling
 * button, sound and music toggles on a shared row, and a vibration toggle. The handling and
 * language buttons look up named windows on the shared game stage and show them. Each toggle flips
 * its setting in the player profile, changes its skin to match, and logs the new value. Every
 * hide, including the first one during construction, also refreshes the game context.
 */
package com.bradario.dungeon.controls;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.common.AnalyticsEvents;
import com.bradario.dungeon.common.AppBridge;
import com.bradario.dungeon.common.GameUtils;
import com.bradario.dungeon.common.MessageKeys;
import com.bradario.dungeon.gameplay.FontStyles;
import com.bradario.dungeon.gameplay.GameContext;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.scene.ButtonActor;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.scene.Layout;
import com.bradario.dungeon.lang.LanguageWindow;
import com.bradario.dungeon.lang.Translator;
import com.bradario.dungeon.state.PlayerProfile;

public class UpgradeWindow extends BaseGroup {
    public Label titleLabel = new Label(Translator.get(MessageKeys.optionsKey), FontStyles.outlineStyle);
    public ControlImage closeButton = new ControlImage("close_btn");

    /**
     * A screen-sized quad centred on the 500x550 window covers the whole view behind the panel.
     */
    private ControlImage background = new ControlImage("quad", 5, 5, 5, 5, Layout.WIDTH, Layout.HEIGHT);

    private ButtonActor firstButton = new ButtonActor("upgrade_btn", FontStyles.outlineStyle, Translator.get(MessageKeys.soundKey));
    private ButtonActor secondButton = new ButtonActor("upgrade_btn", FontStyles.outlineStyle, Translator.get(MessageKeys.handlingKey));
    private ButtonActor thirdButton = new ButtonActor("upgrade_btn", FontStyles.outlineStyle, Translator.get(MessageKeys.musicKey));
    private ButtonActor fourthButton = new ButtonActor("upgrade_btn", FontStyles.outlineStyle, Translator.get(MessageKeys.vibroKey));
    private ButtonActor fifthButton = new ButtonActor("upgrade_btn", FontStyles.outlineStyle, Translator.get(MessageKeys.langKey));
    private PlayerProfile playerSettings = PlayerProfile.getInstance();
    public ControlImage backPanel;

    public UpgradeWindow() {
        super(500, 550);

        background.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);
        addActor(background);

        backPanel = new ControlImage("gui_back", 20, 20, 20, 20, getWidth(), getHeight());
        Table panelTable = new Table();
        // Sound and music share one row, side by side.
        panelTable.add(firstButton);
        panelTable.add(thirdButton);

        Table hBox = new Table();
        // The table is inset 20 units on each side. Rows from top to bottom: language, handling,
        // sound and music, vibration.
        hBox.setSize(getWidth() - 40, getHeight() - 40);
        hBox.add(fifthButton).pad(10).row();
        hBox.add(secondButton).pad(10).row();
        hBox.add(panelTable).pad(10).row();
        // As the last row, vibration needs no row() call.
        hBox.add(fourthButton).pad(10);
        hBox.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);

        // The close button sits at the window's top-right, 4 units down, and the title is centred
        // on the close button's height.
        closeButton.setPosition(getWidth(), getHeight() - 4, Align.bottomRight);
        titleLabel.setPosition(getWidth() / 2f, closeButton.getY(Align.center), Align.center);

        addActor(backPanel);
        addActor(hBox);
        addActor(closeButton);
        addActor(titleLabel);

        secondButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Needs a ControlWindow named CONTROL_WINDOW_NAME on the game stage; if it is
                // missing, findActor returns null and show() throws.
                ControlWindow actor = GameContext.instance.stage.getRoot().findActor(ControlWindow.CONTROL_WINDOW_NAME);
                actor.show();
            }
        });
        firstButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The setting is flipped first, so the skin update and the logged value both
                // reflect the new state.
                playerSettings.setSoundOn(!playerSettings.isSoundOn());
                updateFirstButton();
                // The event name has the new boolean appended, for example the sound event name
                // followed by "true".
                AppBridge.logEvent(AnalyticsEvents.dungeonOptionsSound + playerSettings.isSoundOn());
            }
        });
        thirdButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playerSettings.setMusicOn(!playerSettings.isMusicOn());
                updateThirdButton();
                AppBridge.logEvent(AnalyticsEvents.dungeonOptionsMusic + playerSettings.isMusicOn());
            }
        });
        fourthButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playerSettings.setVibrationOn(!playerSettings.isVibrationOn());
                updateFourthButton();
                AppBridge.logEvent(AnalyticsEvents.dungeonOptionsVibro + playerSettings.isVibrationOn());
            }
        });
        fifthButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Needs a LanguageWindow named LANG_WINDOW_NAME on the game stage's root.
                LanguageWindow actor = GameContext.instance.stage.getRoot().findActor
                        (LanguageWindow.LANG_WINDOW_NAME);
                actor.show();
            }
        });
        // GameUtils wires the close button to this window.
        GameUtils.addCloseOnClick(closeButton, this);

        // Matches the toggle skins to the stored settings. The language and handling buttons keep
        // their starting skin.
        updateFirstButton();
        updateThirdButton();
        updateFourthButton();

        // The window is built hidden. hide() here also calls GameScreen.refresh(), so the game
        // screen must already exist.
        hide();
    }

    private void updateFirstButton() {
        // Swaps the button's skin, not its text: "upgrade_btn" when on, "sell_btn" when
        // off.
        firstButton.setImage(playerSettings.isSoundOn() ? "upgrade_btn" : "sell_btn");
    }

    private void updateThirdButton() {
        // Music on shows "upgrade_btn", and music off shows "sell_btn".
        thirdButton.setImage(playerSettings.isMusicOn() ? "upgrade_btn" : "sell_btn");
    }

    private void updateFourthButton() {
        // Vibration on shows "upgrade_btn", and vibration off shows "sell_btn".
        fourthButton.setImage(playerSettings.isVibrationOn() ? "upgrade_btn" : "sell_btn");
    }

    @Override
    public void hide() {
        // The base hide runs before the game context refresh, so the refresh already sees this
        // window as hidden.
        super.hide();

        // Runs on every hide, including the hide in the constructor.
        GameContext.instance.refresh();
    }
}
