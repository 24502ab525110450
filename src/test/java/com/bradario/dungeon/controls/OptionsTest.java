/*
 * Checks the town options window: sound and vibration toggles, the control scheme window and the
 * language picker. Buttons are fetched by name from private fields of the options window, and a
 * toggle's state is read from the atlas region its image shows. Two tests restart the game: one to
 * see the toggles come back from saved state, and one, through a language change, to see the town
 * and HUD rebuilt.
 */
package com.bradario.dungeon.controls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.bradario.dungeon.DungeonGame;
import com.bradario.dungeon.GameHarness;
import com.bradario.dungeon.gameplay.Assets;
import com.bradario.dungeon.h.menu.MainMenu;
import com.bradario.dungeon.lang.LanguageWindow;
import com.bradario.dungeon.lang.Translator;
import com.bradario.dungeon.scene.ButtonActor;
import com.bradario.dungeon.screens.LoadingScreen;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.ui.hud.HudLayer;

import org.junit.Test;

public class OptionsTest {
    /**
     * Static, and reassigned both by each test and by the restart inside a test.
     */
    static DungeonGame game;

    static ButtonActor button(String name) throws Exception {
        return (ButtonActor) GameHarness.field(MainMenu.instance.optionsWindow, name);
    }

    static boolean skinIs(ButtonActor b, String region) {
        // Compares by reference, so the drawable must hold the very region Assets returns for that
        // name.
        return ((TextureRegionDrawable) b.image.getDrawable()).getRegion() == Assets.getRegion(region);
    }

    @Test
    public void togglesShowTheirStateAndAreKeptAfterRestart() throws Exception {
        game = GameHarness.town();
        GameHarness.tap(MainMenu.instance.optionsIcon);
        assertTrue(MainMenu.instance.optionsWindow.isVisible());
        // Turns off the first and fourth toggles, sound and vibration, while music stays on.
        GameHarness.tap(button("firstButton"));
        GameHarness.tap(button("fourthButton"));
        PlayerProfile p = PlayerProfile.getInstance();
        assertFalse(p.isSoundOn() || p.isVibrationOn());
        assertTrue(p.isMusicOn());
        assertTrue(skinIs(button("firstButton"), "sell_btn") && skinIs(button("thirdButton"), "upgrade_btn"));
        assertEquals("Sound", button("firstButton").label.getText().toString());
        GameHarness.tap(MainMenu.instance.optionsWindow.closeButton);
        assertFalse(MainMenu.instance.optionsWindow.isVisible());
        // Pauses, then starts again with start(false); both the off states and their off skins
        // must survive the restart.
        game.pause();

        game = GameHarness.start(false);
        GameHarness.frameUntil(game, LoadingScreen.class);
        p = PlayerProfile.getInstance();
        assertFalse(p.isSoundOn() || p.isVibrationOn());
        assertTrue(skinIs(button("firstButton"), "sell_btn") && skinIs(button("fourthButton"), "sell_btn"));
    }

    @Test
    public void handlingSchemeIsSavedAndThePadShowsIt() throws Exception {
        game = GameHarness.town();
        GameHarness.tap(MainMenu.instance.optionsIcon);
        GameHarness.tap(button("secondButton"));
        ControlWindow window = MainMenu.instance.controlWindow;
        assertTrue(window.isVisible());
        // Children 5 and 6 are rows of choices; child 1 of each is picked, which gives the
        // floating move and the touch shot.
        GameHarness.tap(((Table) window.getChildren().get(5)).getChildren().get(1));
        GameHarness.tap(((Table) window.getChildren().get(6)).getChildren().get(1));
        GameHarness.tap((ButtonActor) GameHarness.field(window, "toggleButton"));
        PlayerProfile p = PlayerProfile.getInstance();
        int[] told = new int[2];
        // The listener is added just before confirming, so it records exactly what confirming
        // reports.
        p.addListener(new PlayerProfile.ProfileListener() {
            @Override
            public void onMoveAndShotTypeChanged(int moveType, int shotType) {
                told[0] = moveType;
                told[1] = shotType;
            }
        });
        GameHarness.tap((ButtonActor) GameHarness.field(window, "confirmButton"));
        assertFalse(window.isVisible());
        assertEquals(PlayerProfile.MOVE_FLOAT, p.getMoveType());
        assertEquals(PlayerProfile.SHOT_TOUCH, p.getShotType());
        assertArrayEquals(new int[]{PlayerProfile.MOVE_FLOAT, PlayerProfile.SHOT_TOUCH}, told);
        assertFalse(p.isShowControlOn());
        GameHarness.tap(MainMenu.instance.optionsWindow.closeButton);
        GameHarness.frames(game, 2);
        GamepadView pad = MainMenu.instance.gamepad;
        // With the floating scheme the pad shows the quad stick and hides both the up stick and
        // the fire button.
        assertTrue(pad.stickQuad.isVisible());
        assertFalse(pad.stickUp.isVisible() || pad.buttonA.isVisible());
    }

    @Test
    public void languageChangeRebuildsTownAndHudInIt() throws Exception {
        game = GameHarness.town();
        MainMenu town = MainMenu.instance;
        HudLayer hud = HudLayer.getInstance();
        GameHarness.tap(town.optionsIcon);
        GameHarness.tap(button("fifthButton"));
        LanguageWindow window = town.languageWindow;
        assertTrue(window.isVisible());
        // Child 1 of the language table selects Russian.
        GameHarness.tap(((Table) window.getChildren().get(2)).getChildren().get(1));
        GameHarness.frames(game, 2);
        assertEquals(Translator.RU_LANG, PlayerProfile.getInstance().getLanguage());
        // The change builds a new town menu and a new HUD, shown on a LoadingScreen.
        assertNotSame(town, MainMenu.instance);
        assertSame(game.getScreen().getClass(), LoadingScreen.class);
        assertEquals("sign_text_ru", MainMenu.instance.signText.getName());
        Label sound = button("firstButton").label;
        assertFalse(sound.getText().toString().equals("Sound"));
        // Every character of the translated label, and of the language's own name, must have a
        // glyph in the label's font.
        for (char c : (sound.getText() + "Русский").toCharArray()) assertNotNull(sound.getStyle().font.getData().getGlyph(c));
        assertNotSame(hud, HudLayer.getInstance());
        assertSame(MainMenu.instance, HudLayer.getInstance().getParent());
    }
}
