/*
 * Exercises life in the town scene: walking and jumping with the on-screen pad, the camera
 * following, rebuilding the mine object on each visit, gym upgrades, and the mine's contract,
 * worker and income cycle. Tests start from GameHarness.town(), act by clicking actors or
 * injecting stage touches, and advance the game a fixed number of frames. They read results from
 * PlayerProfile, the inventory grid, labels and popups. walkLeft is the shared input helper that
 * holds a touch on the pad.
 */
package com.bradario.dungeon.h.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.bradario.dungeon.DungeonGame;
import com.bradario.dungeon.GameHarness;
import com.bradario.dungeon.common.MessageKeys;
import com.bradario.dungeon.controls.GamepadView;
import com.bradario.dungeon.gameplay.GameContext;
import com.bradario.dungeon.gameplay.GameObject;
import com.bradario.dungeon.h.inventory.InventoryGrid;
import com.bradario.dungeon.hero.model.Hero;
import com.bradario.dungeon.lang.Translator;
import com.bradario.dungeon.state.FloatingText;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.state.PrefKeys;
import com.bradario.dungeon.ui.hud.HudLayer;
import com.bradario.dungeon.world.EntityTypes;

import org.junit.Test;

public class TownLifeTest {

    @Test
    public void heroWalksAndJumpsWithThePadAndTheCameraFollows() throws InterruptedException {
        DungeonGame game = GameHarness.town();
        GameObject hero = GameObject.findByName(EntityTypes.heroType);
        float x = hero.position.x, y = hero.position.y, camX = GameContext.instance.layout.getCamera().position.x;
        // Sixty frames of holding left must move both the hero and the camera more than 100 units
        // left of where they started.
        walkLeft(game, 60);
        assertTrue(hero.position.x < x - 100);
        assertTrue(GameContext.instance.layout.getCamera().position.x < camX - 100);
        // The pause keeps the long walk apart from the two presses that follow, so only those two
        // are close enough to count as the quick double press that jumps.
        Thread.sleep(250);
        walkLeft(game, 0);
        walkLeft(game, 8);
        assertTrue(hero.position.y > y + 20);
    }

    @Test
    public void theMineCatIsBuiltAnewOnEachVisitToTheTown() {
        GameHarness.town();
        GameHarness.town();
        // After two visits the object must still have exactly two behaviors, so it is rebuilt
        // rather than having behaviors added to it again.
        assertEquals(2, GameObject.findByName("MINE").behaviors.size);
    }

    /** Holds a finger on the left part of the town pad for some frames (two quick presses jump). */
    static void walkLeft(DungeonGame game, int frames) {
        GamepadView pad = GameContext.instance.stage.getRoot().findActor(GamepadView.VIEW_NAME);
        // Takes a point 10 units inside stickUp and converts it to stage and then to screen
        // coordinates, because Stage.touchDown expects screen coordinates with y pointing down.
        Vector2 p = pad.getStage().stageToScreenCoordinates(pad.stickUp.localToStageCoordinates(new Vector2(10, 10)));
        // Down and up use the same pointer 0 at the same point, so the frames in between are one
        // held touch; with 0 frames the call is a tap.
        pad.getStage().touchDown((int) p.x, (int) p.y, 0, 0);
        GameHarness.frames(game, frames);
        pad.getStage().touchUp((int) p.x, (int) p.y, 0, 0);
    }

    @Test
    public void gymUpgradeTakesCoinsAndRefusesWhenTooFew() throws Exception {
        DungeonGame game = GameHarness.town();
        PlayerProfile profile = PlayerProfile.getInstance();
        GameHarness.click(((TownScene) GameHarness.field(MainMenu.instance, "townScene")).gymButton);
        GameHarness.frames(game, 1);
        GymDialog gym = MainMenu.instance.upgradePanel.view;
        assertTrue(gym.isVisible());
        Hero hero = profile.getHero();
        float damage = hero.getDamage();
        int cost = hero.getDamageUpgradeCost();
        long coins = GameHarness.coins();
        // Damage starts at level 1. One upgrade takes exactly the shown cost, raises damage, and
        // relabels the card with level 2 and the next cost.
        GameHarness.click(gym.secondCard.upgradeButton);
        assertEquals(2, hero.getDamageUpgradeLevel());
        assertEquals(coins - cost, GameHarness.coins());
        assertTrue(hero.getDamage() > damage);
        assertEquals(Translator.get(MessageKeys.levelKey) + " 2", gym.secondCard.levelLabel.getText().toString());
        assertEquals("" + hero.getDamageUpgradeCost(), gym.secondCard.costLabel.getText().toString());

        float maxHp = hero.getMaxHp();
        // With no coins the HP card refuses: the level and max HP stay the same, and after 10
        // frames the popup shows the no-coins message.
        profile.spendCoins(GameHarness.coins());
        GameHarness.click(gym.firstCard.upgradeButton);
        assertEquals(1, hero.getHpUpgradeLevel());
        assertEquals(maxHp, hero.getMaxHp(), 0);
        GameHarness.frames(game, 10);
        assertEquals(Translator.get(MessageKeys.noCoinsKey), GameHarness.popupText());
        // Adding exactly one HP/MP upgrade cost is enough for the second attempt to succeed.
        profile.addCoins(hero.getHpMpUpgradeCost());
        GameHarness.click(gym.firstCard.upgradeButton);
        assertEquals(2, hero.getHpUpgradeLevel());
        assertTrue(hero.getMaxHp() > maxHp);
    }

    @Test
    public void mineLevelsUpForCoinsAndAContractAndWorkersBringCoinsAndHashes() throws Exception {
        DungeonGame game = GameHarness.town();
        walkLeft(game, 300);
        GameHarness.click(((TownScene) GameHarness.field(MainMenu.instance, "townScene")).upgradeButton);
        GameHarness.frames(game, 1);
        MineInfoPanel mine = MainMenu.instance.itemPanel.view;
        assertTrue(mine.isVisible());
        long coins = GameHarness.coins();
        // Without a worker contract in the inventory, the upgrade is refused with a popup and the
        // count stays at 1 of 5.
        GameHarness.click(mine.upgradeButton);
        GameHarness.frames(game, 10);
        assertEquals(Translator.get(MessageKeys.noContractsKey), GameHarness.popupText());
        assertEquals("1/5 " + Translator.get(MessageKeys.mineWorkersKey), mine.progressLabel.getText().toString());

        InventoryGrid items = HudLayer.getInventoryGrid();
        // One contract lets the upgrade through: it costs 100 coins, uses up the contract and
        // raises the workers to 2 of 5.
        items.addItem(PrefKeys.workerContractKey, 1);
        GameHarness.click(mine.upgradeButton);
        assertEquals(coins - 100, GameHarness.coins());
        assertFalse(items.hasItem(PrefKeys.workerContractKey, 1));
        assertEquals("2/5 " + Translator.get(MessageKeys.mineWorkersKey), mine.progressLabel.getText().toString());
        // Clicking the right worker card sets its third child label to 1 and gives exactly 5
        // hashes, checked as having 5 but not 6.
        GameHarness.click(mine.rightWorkerCard);
        assertEquals("1", ((Label) mine.rightWorkerCard.getChildren().get(2)).getText().toString());
        assertTrue(items.hasItem(PrefKeys.hashKey, 5) && !items.hasItem(PrefKeys.hashKey, 6));
        String shown = "";
        // Runs 1830 frames one at a time and keeps the text of the last floating label seen, so
        // shown ends as the most recent income popup.
        for (int i = 0; i < 61 * 30; i++) {
            GameHarness.frames(game, 1);
            for (Actor a : GameContext.instance.layout.getActors()) {
                if (a instanceof FloatingText) shown = GameHarness.field(a, "text").toString();
            }
        }
        // Over that span the workers have paid 2 coins and one more hash.
        assertEquals("+1", shown);
        assertEquals(coins - 100 + 2, GameHarness.coins());
        assertTrue(items.hasItem(PrefKeys.hashKey, 6));
    }

}
