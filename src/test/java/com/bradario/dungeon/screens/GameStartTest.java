/*
 * Plays a first launch and a restart: a new player passes the splash, picks a language, reaches
 * the loading screen and gains coins, then after pausing a second start must keep language and
 * coins and not be paused.
 */
package com.bradario.dungeon.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.bradario.dungeon.DungeonGame;
import com.bradario.dungeon.GameHarness;
import com.bradario.dungeon.gameplay.GameContext;
import com.bradario.dungeon.gameplay.SoundManager;
import com.bradario.dungeon.h.menu.MainMenu;
import com.bradario.dungeon.lang.LanguageWindow;
import com.bradario.dungeon.lang.Translator;
import com.bradario.dungeon.state.PlayerProfile;

import org.junit.Test;

public class GameStartTest {

    @Test
    public void newPlayerPicksLanguageEntersTownAndComesBackToItAfterRestart() {
        DungeonGame game = GameHarness.start(true);
        assertTrue(game.getScreen() instanceof SplashScreen);
        assertNotNull(GameHarness.frameUntil(game, MainMenuScreen.class));
        assertNotNull(SoundManager.getInstance());

        LanguageWindow window = GameContext.instance.stage.getRoot().findActor(LanguageWindow.LANG_WINDOW_NAME);
        assertTrue(window.isVisible());
        // Layout assumption: the window's third child is the language list, and its second entry
        // is the one expected to yield RU_LANG.
        Table list = (Table) window.getChildren().get(2);
        GameHarness.click(list.getChildren().get(1));
        GameHarness.frames(game, 3);
        assertTrue(game.getScreen() instanceof LoadingScreen);
        assertSame(MainMenu.instance, GameContext.instance.stage.getActors().get(0));
        assertEquals(Translator.RU_LANG, PlayerProfile.getInstance().getLanguage());
        // Read first so the check after restart compares with before + 1234, not with a fixed
        // total.
        long before = GameHarness.coins();
        PlayerProfile.getInstance().addCoins(1234);
        // The checks after restart expect state set before this pause to survive it.
        game.pause();

        game = GameHarness.start(false);
        assertNotNull(GameHarness.frameUntil(game, LoadingScreen.class));
        assertEquals(before + 1234, GameHarness.coins());
        assertEquals(Translator.RU_LANG, PlayerProfile.getInstance().getLanguage());
        // The earlier pause must not carry over into the new game.
        assertFalse(GameContext.instance.paused);
    }
}
