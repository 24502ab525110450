/*
 * Checks the town's outbound links: the rating prompt tied to the battle action count, and the
 * social icons. Gdx.net is swapped for a Mockito mock so openURI calls are recorded rather than
 * performed.
 */
package com.bradario.dungeon.h.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.bradario.dungeon.DungeonGame;
import com.bradario.dungeon.GameHarness;
import com.bradario.dungeon.common.ScreenNavigator;
import com.bradario.dungeon.rating.ActionCounter;
import com.bradario.dungeon.rating.RatingWindow;
import com.bradario.dungeon.state.PlayerProfile;

import org.junit.After;
import org.junit.Test;

public class TownLinksTest {
    static DungeonGame game;
    /**
     * Captured when the test instance is built, before a test replaces it, and put back after each
     * test.
     */
    private final Net net = Gdx.net;

    @After
    public void restoreNet() {
        Gdx.net = net;
    }

    @Test
    public void ratingPromptAfterEvery15thBattleUntilRatedAndLaterClosesIt() {
        game = GameHarness.town();
        Gdx.net = mock(Net.class);
        assertFalse(MainMenu.instance.ratingWindow.isVisible());
        while (ActionCounter.getCount() % 15 != 0) ActionCounter.increment();
        ScreenNavigator.goToGameplay();
        GameHarness.frames(game, 2);
        RatingWindow rating = MainMenu.instance.ratingWindow;
        assertTrue(rating.isVisible() && !rating.laterButton.isVisible());
        // The verify later in this test defaults to exactly one openURI call, so this first rate
        // tap must not open the store. The later tap then closes the prompt with the rank still 0.
        GameHarness.tap(rating.rateButton);
        GameHarness.tap(rating.laterButton);
        GameHarness.frames(game, 5);
        assertFalse(rating.isVisible());
        assertEquals(0, PlayerProfile.getInstance().getRank());

        ScreenNavigator.goToGameplay();
        GameHarness.frames(game, 2);
        rating = MainMenu.instance.ratingWindow;
        assertTrue(rating.isVisible());
        // On the next return the prompt shows again. Two rate taps open the store page once and
        // set the rank to 1, after which the prompt no longer appears.
        GameHarness.tap(rating.rateButton);
        GameHarness.tap(rating.rateButton);
        verify(Gdx.net).openURI("http://store.example/app");
        assertFalse(rating.isVisible());
        assertEquals(1, PlayerProfile.getInstance().getRank());

        ScreenNavigator.goToGameplay();
        GameHarness.frames(game, 2);
        assertFalse(MainMenu.instance.ratingWindow.isVisible());
        // Leaves the shared counter off a multiple of 15 for whatever runs next.
        ActionCounter.increment();
    }

    @Test
    public void socialIconsOpenTheirPages() throws Exception {
        game = GameHarness.town();
        Gdx.net = mock(Net.class);
        GameHarness.tap(MainMenu.instance.fbIcon);
        verify(Gdx.net).openURI((String) GameHarness.field(MainMenu.instance, "facebookUrl"));
        GameHarness.tap(MainMenu.instance.vkIcon);
        verify(Gdx.net).openURI((String) GameHarness.field(MainMenu.instance, "vkUrl"));
    }
}
