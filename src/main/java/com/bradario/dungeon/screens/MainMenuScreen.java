/*
 * Shows the main menu background and panel with a centered language picker. Choosing a language
 * stores it in the player profile, hides the picker, marks the profile busy and goes to gameplay;
 * hide() disposes the game context.
 */
package com.bradario.dungeon.screens;

import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.common.ScreenNavigator;
import com.bradario.dungeon.gameplay.GameContext;
import com.bradario.dungeon.state.BackButton;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.lang.LanguageWindow;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.scene.Layout;

public class MainMenuScreen extends ScreenAdapter {
    public BackButton background = new BackButton("main_menu_back");
    public ControlImage menuPanel = new ControlImage("main_menu");
    /**
     * The callback reads profile, declared below; that works because it runs only on selection,
     * after all fields are initialized.
     */
    private LanguageWindow languageWindow = new LanguageWindow() {
        @Override
        public void onLanguageSelected(String locale) {
            profile.setLanguage(locale);
            languageWindow.hide();
            profile.markBusy();
            ScreenNavigator.goToGameplay();
        }
    };
    private PlayerProfile profile = PlayerProfile.getInstance();

    @Override
    public void show() {
        // The panel sits 100 units right of the left edge and 50 above the bottom.
        menuPanel.setPosition(Layout.left + 100, Layout.bottom + 50);
        GameContext.instance.layout.addActor(background);
        GameContext.instance.layout.addActor(menuPanel);

        languageWindow.setPosition(Layout.centerX, Layout.centerY, Align.center);
        languageWindow.show();
        GameContext.instance.stage.addActor(languageWindow);
    }

    @Override
    public void hide() {
        GameContext.instance.dispose();
    }
}
