/*
 * Switches DungeonGame screens. Heavy switches go through a SplashScreen on the GameContext stage
 * that runs a loading task before the next step. Every method needs DungeonGame.instance, and the
 * splash paths also need GameContext.instance.
 */
package com.bradario.dungeon.common;

import com.bradario.dungeon.DungeonGame;
import com.bradario.dungeon.gameplay.GameContext;
import com.bradario.dungeon.screens.GameScreen;
import com.bradario.dungeon.screens.LoadingScreen;
import com.bradario.dungeon.screens.MainMenuScreen;
import com.bradario.dungeon.screens.SplashScreen;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.h.loading.AssetLoadTask;
import com.bradario.dungeon.h.loading.WarmupTask;

/**
 * Facade for launching screens with preloading stuff
 */
public class ScreenNavigator {

    public static void runWithTransition(Runnable transitionDone) {
        AssetLoadTask task = new AssetLoadTask(transitionDone);

        DungeonGame.instance.setScreen(new SplashScreen(GameContext.instance.stage, task));
    }

    /**
     * The battle popup flag comes from the profile's isShowControlOn setting.
     */
    public static void goToCurrentLevel() {
        PlayerProfile model = PlayerProfile.getInstance();
        goToBattleScreen(model.isShowControlOn());
    }

    public static void goToBattleScreen(boolean showPopup) {
        Runnable showBattle = new Runnable() {
            @Override
            public void run() {
                // showPopup is captured by the Runnable, so the GameScreen is built when
                // WarmupTask runs it, not when goToBattleScreen is called.
                DungeonGame.instance.setScreen(new GameScreen(showPopup));
            }
        };
        WarmupTask task = new WarmupTask(showBattle);

        DungeonGame.instance.setScreen(new SplashScreen(GameContext.instance.stage, task));
    }



    public static void goToGameplay() {
        DungeonGame.instance.setScreen(new LoadingScreen());
    }

    public static void goToMenu() {
        DungeonGame.instance.setScreen(new MainMenuScreen());
    }
}
