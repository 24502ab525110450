/*
 * Plays a first run as a new player: language choice, weapon upgrades in the home window, the
 * gym's two upgrades, and finally the portal. At each stop it checks that the tutorial's hand
 * cursor is on the same stage as the next button to press. The tutorial entity and each step's
 * cursor are read from private fields by reflection. tap() clicks and then runs two frames, so
 * each step can react before the next check.
 */
package com.bradario.dungeon.c.a.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.bradario.dungeon.DungeonGame;
import com.bradario.dungeon.GameHarness;
import com.bradario.dungeon.gameplay.GameContext;
import com.bradario.dungeon.gameplay.GameObject;
import com.bradario.dungeon.h.inventory.InventoryPanel;
import com.bradario.dungeon.h.menu.MainMenu;
import com.bradario.dungeon.h.menu.GymDialog;
import com.bradario.dungeon.hero.model.Hero;
import com.bradario.dungeon.lang.LanguageWindow;
import com.bradario.dungeon.screens.LoadingScreen;
import com.bradario.dungeon.screens.MainMenuScreen;
import com.bradario.dungeon.skills.SkillWindow;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.ui.hud.HudLayer;

import org.junit.Test;

public class TutorialTest {
    DungeonGame game;

    @Test
    public void newPlayerIsLedFromHomeThroughTheGymToThePortal() throws Exception {
        game = GameHarness.start(true);
        GameHarness.frameUntil(game, MainMenuScreen.class);
        LanguageWindow window = GameContext.instance.stage.getRoot().findActor(LanguageWindow.LANG_WINDOW_NAME);
        // Child 2 of the language window is the table of language buttons, and its child 0 is
        // picked.
        GameHarness.click(((Table) window.getChildren().get(2)).getChildren().get(0));
        GameHarness.frameUntil(game, LoadingScreen.class);
        GameHarness.frames(game, 2);
        MainMenu menu = MainMenu.instance;
        GameObject tutorial = (GameObject) GameHarness.field(menu, "mainMenuEntity");
        Hero hero = PlayerProfile.getInstance().getHero();

        tap(menu.getHomeButton());
        SkillWindow status = HudLayer.getInstance().getStatus();
        assertTrue(status.isVisible());
        InventoryPanel inv = (InventoryPanel) status.getTabContent(SkillWindow.TAB_ACTIVE);
        tap(inv.weaponSlot.getSlots().first());
        assertTrue(inv.itemBox.isVisible());
        // Five upgrades take the starting weapon to level 5.
        for (int i = 0; i < 5; i++) tap(inv.itemBox.upgradeButton);
        assertEquals(5, hero.getItem("weapon").getLevel());
        tap(inv.itemBox.closeButton);
        assertFalse(status.isVisible());
        // Closing the home window must return the HUD layer to the town menu.
        assertSame(menu, HudLayer.getInstance().getParent());

        Actor hand = (Actor) GameHarness.field(tutorial.getBehavior(SkillTutorialStep.class), "handCursor");
        assertSame(menu.getGymButton().getStage(), hand.getStage());
        tap(menu.getGymButton());
        GymDialog gym = menu.upgradePanel.view;
        assertTrue(gym.isVisible());
        tap(gym.firstCard.upgradeButton);
        // The first gym card raises the hp upgrade to level 2, and its cost label must then show
        // the next cost.
        assertEquals(2, hero.getHpUpgradeLevel());
        assertEquals("" + hero.getHpMpUpgradeCost(), gym.firstCard.costLabel.getText().toString());
        tap(gym.secondCard.upgradeButton);
        assertEquals(2, hero.getDamageUpgradeLevel());
        hand = (Actor) GameHarness.field(tutorial.getBehavior(FirstUpgradeTutorialStep.class), "handCursor");
        tap(gym.closeButton);
        assertFalse(gym.isVisible());
        // The previous step's cursor must be detached once the gym closes.
        assertNull(hand.getParent());

        hand = (Actor) GameHarness.field(tutorial.getBehavior(ItemTutorialStep.class), "handCursor");
        assertSame(menu.getDungeonButton().getStage(), hand.getStage());
        tap(menu.getDungeonButton());
        assertTrue(menu.dungeonMapPanel.dialog.isVisible());
        assertTrue(tutorial.getBehavior(FinalTutorialStep.class) != null);
    }

    void tap(Actor actor) {
        GameHarness.click(actor);
        GameHarness.frames(game, 2);
    }
}
