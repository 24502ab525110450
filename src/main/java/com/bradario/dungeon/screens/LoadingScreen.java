/*
 * Shows the main menu on the shared stage with forest music; on hide it disposes the menu, the
 * game context and the sound manager before saving the player profile.
 */
package com.bradario.dungeon.screens;

import com.badlogic.gdx.ScreenAdapter;
import com.bradario.dungeon.gameplay.GameContext;
import com.bradario.dungeon.gameplay.SoundManager;
import com.bradario.dungeon.core.StageUtils;
import com.bradario.dungeon.state.AssetPaths;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.h.menu.MainMenu;
import com.bradario.dungeon.storage.PrefsStorage;

public class LoadingScreen extends ScreenAdapter {

    /**
     * Kept so hide() can dispose the same menu that show() added.
     */
    MainMenu mainMenu;

    @Override
    public void show() {
        mainMenu = new MainMenu();
        GameContext.instance.stage.addActor(mainMenu);
        StageUtils.setup(GameContext.instance.stage);

        SoundManager.getInstance().dispose();
        SoundManager.getInstance().playMusic(AssetPaths.forestMusic);
    }

    @Override
    public void hide() {
        mainMenu.dispose();
        GameContext.instance.dispose();
        SoundManager.getInstance().dispose();

        PrefsStorage.getInstance().save(PlayerProfile.toJson());
    }
}
