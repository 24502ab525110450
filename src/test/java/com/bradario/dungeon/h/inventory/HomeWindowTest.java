/*
 * Exercises the home window opened from town: its three tabs, equipping by drag, selling, item
 * upgrades, passive points and active skill slots. openHome() taps the town scene's home button,
 * read by reflection, and caches the skill window, its inventory panel and the hero for each test
 * to check. drag() sends a real press, ten stepped moves with a frame after each, and a release,
 * so drop targets see a gesture like a finger's. Several tests pause and start again to check that
 * a change was saved.
 */
package com.bradario.dungeon.h.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.ObjectMap;
import com.bradario.dungeon.DungeonGame;
import com.bradario.dungeon.GameHarness;
import com.bradario.dungeon.common.MessageKeys;
import com.bradario.dungeon.h.menu.MainMenu;
import com.bradario.dungeon.h.menu.TownScene;
import com.bradario.dungeon.hero.model.Equipment;
import com.bradario.dungeon.hero.model.Hero;
import com.bradario.dungeon.hero.model.ThingModel;
import com.bradario.dungeon.lang.Translator;
import com.bradario.dungeon.quality.ItemGenerator;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.skills.SkillSlot;
import com.bradario.dungeon.skills.SkillWindow;
import com.bradario.dungeon.skills.UpgradeActionPanel;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.state.PrefKeys;
import com.bradario.dungeon.ui.hud.HudLayer;

import org.junit.Test;

@SuppressWarnings("unchecked")
public class HomeWindowTest {
    DungeonGame game;
    SkillWindow status;
    InventoryPanel inv;
    Hero hero;

    void openHome() throws Exception {
        game = GameHarness.town();
        GameHarness.tap(((TownScene) GameHarness.field(MainMenu.instance, "townScene")).homeButton);
        status = HudLayer.getInstance().getStatus();
        // The content of TAB_ACTIVE is the inventory panel.
        inv = (InventoryPanel) status.getTabContent(SkillWindow.TAB_ACTIVE);
        hero = PlayerProfile.getInstance().getHero();
    }

    @Test
    public void homeOpensFromTownWithItsThreeTabs() throws Exception {
        openHome();
        assertTrue(status.isVisible() && inv.isVisible());
        GameHarness.tap(status.psTab);
        assertTrue(status.getTabContent(SkillWindow.TAB_LIST).isVisible() && !inv.isVisible());
        GameHarness.tap(status.asTab);
        assertTrue(status.getTabContent(SkillWindow.TAB_DRAG).isVisible());
        GameHarness.tap(status.closeButton);
        assertFalse(status.isVisible());
    }

    @Test
    public void itemsAreEquippedByDragOnlyIntoTheirSlotAndSortFillsTheGrid() throws Exception {
        openHome();
        InventorySlot helmet = inv.grid.addThing(ItemGenerator.generateWithKey("simple_helmet", "B"));
        InventorySlot wreath = inv.grid.addThing(ItemGenerator.generateWithKey("wreath_helmet", "B"));
        float defense = hero.getStats().getTotal("defense");

        // A helmet dropped on the pet slot goes back to the grid; the helmet slot accepts it and
        // adds 5 to total defense.
        drag(helmet, inv.petSlot);
        assertTrue(inv.grid.getSlots().contains(helmet, true));
        assertNull(hero.getItem(Equipment.pet));
        drag(helmet, inv.helmetSlot);
        assertSame(helmet.getThing(), hero.getItem(Equipment.helmet));
        assertEquals(defense + 5, hero.getStats().getTotal("defense"), 0.01);

        // The wreath is in column 2 before sorting. With the helmet gone, sorting must put the
        // slot at index 1 into column 1.
        assertEquals(2, wreath.getColumn());
        GameHarness.tap(inv.sortButton);
        assertEquals(1, inv.grid.getSlots().get(1).getColumn());
        // Dragging that slot into the helmet slot is refused with the hero-level-low popup, and
        // the helmet stays equipped.
        drag(inv.grid.getSlots().get(1), inv.helmetSlot);
        GameHarness.frames(game, 10);
        assertEquals(Translator.get(MessageKeys.heroLevelLowKey), GameHarness.popupText());
        assertSame(helmet.getThing(), hero.getItem(Equipment.helmet));

        // After a pause and restart, the equipped helmet's defense bonus must still count.
        game.pause();
        GameHarness.start(false);
        assertEquals(defense + 5, PlayerProfile.getInstance().getHero().getStats().getTotal("defense"), 0.01);
    }

    @Test
    public void sellingTakesTwoPressesAndTheLastWeaponIsKept() throws Exception {
        openHome();
        long coins = GameHarness.coins();
        GameHarness.tap(inv.weaponSlot.getSlots().first());
        UpgradeActionPanel box = inv.itemBox;
        // Selling takes two presses. For the only weapon, the second press gives the one-weapon
        // popup, keeps the weapon and pays nothing.
        GameHarness.tap(box.sellButton);
        GameHarness.tap(box.sellButton);
        assertEquals(Translator.get(MessageKeys.heroOneWeaponKey), GameHarness.popupText());
        assertTrue(inv.weaponSlot.hasSlots());
        assertEquals(coins, GameHarness.coins());
        GameHarness.tap(box.closeButton);

        InventorySlot helmet = inv.grid.addThing(ItemGenerator.generateWithKey("simple_helmet", "B"));
        GameHarness.tap(helmet);
        assertTrue(box.isVisible());
        // The first press only shows the price table. The second pays the helmet's total cost,
        // removes it from the grid and hides the box.
        GameHarness.tap(box.sellButton);
        assertTrue(box.cashTable.isVisible());
        assertEquals(coins, GameHarness.coins());
        GameHarness.tap(box.sellButton);
        assertEquals(coins + helmet.getThing().getTotalCost(), GameHarness.coins());
        assertFalse(inv.grid.getSlots().contains(helmet, true) || box.isVisible());
    }

    @Test
    public void upgradeSpendsCoinsAndAHashAfterTheProgressBarOrIsRefused() throws Exception {
        openHome();
        ThingModel pistol = inv.weaponSlot.getSlots().first().getThing();
        long coins = GameHarness.coins();
        GameHarness.tap(inv.weaponSlot.getSlots().first());
        UpgradeActionPanel box = inv.itemBox;
        // The first press shows the gem table and the second starts the progress bar. The level
        // stays 0 until 45 frames have passed.
        GameHarness.tap(box.upgradeButton);
        assertTrue(box.gemTable.isVisible());
        GameHarness.tap(box.upgradeButton);
        assertTrue(box.progress.isVisible());
        assertEquals(0, pistol.getLevel());
        GameHarness.frames(game, 45);
        assertEquals(1, pistol.getLevel());
        // Going to level 1 costs 150 coins and one hash from the grid: afterwards hasItem holds
        // for 4 but not for 5.
        assertEquals(coins - 150, GameHarness.coins());
        assertTrue(inv.grid.hasItem(PrefKeys.hashKey, 4) && !inv.grid.hasItem(PrefKeys.hashKey, 5));
        // Child 1 of the weapon slot is its level label.
        assertEquals("+1", ((Label) inv.weaponSlot.getSlots().first().getChildren().get(1)).getText().toString());

        // With all coins spent, the same two presses and 45 frames must refuse the upgrade, keep
        // the hashes and show the no-coins text followed by a full stop and a space.
        PlayerProfile.getInstance().spendCoins(GameHarness.coins());
        GameHarness.tap(box.upgradeButton);
        GameHarness.tap(box.upgradeButton);
        GameHarness.frames(game, 45);
        assertEquals(1, pistol.getLevel());
        assertEquals(Translator.get(MessageKeys.noCoinsKey) + ". ", GameHarness.popupText());
        assertTrue(inv.grid.hasItem(PrefKeys.hashKey, 4));
    }

    @Test
    public void passiveSkillSpendsAFreePointOnlyWhenThereIsOne() throws Exception {
        openHome();
        GameHarness.tap(status.psTab);
        BaseGroup ps = status.getTabContent(SkillWindow.TAB_LIST);
        // Cards are looked up by skill key in the tab's private map.
        GameHarness.tap(((ObjectMap<String, SkillSlot>) GameHarness.field(ps, "cards")).get("ps_hp"));
        Actor detail = (Actor) GameHarness.field(ps, "detailPanel");
        assertTrue(detail.isVisible());
        float hp = hero.getMaxHp();
        GameHarness.tap((Actor) GameHarness.field(detail, "upgradeButton"));
        GameHarness.frames(game, 10);
        // With no free points the upgrade is refused and max hp is unchanged.
        assertEquals(Translator.get(MessageKeys.noPsKey), GameHarness.popupText());
        assertEquals(hp, hero.getMaxHp(), 0);

        // After 100000 xp there must be exactly one free point, shown on the badge.
        hero.addXp(100000);
        Label badge = (Label) GameHarness.field(status, "pointsLabel");
        assertTrue(badge.isVisible() && badge.getText().toString().equals("1"));
        GameHarness.tap((Actor) GameHarness.field(detail, "upgradeButton"));
        // Spending that point adds 10 max hp, leaves 0 points, and hides both the badge and the
        // reset button.
        assertEquals(hp + 10, hero.getMaxHp(), 0.01);
        assertEquals(0, hero.getFreePoints());
        assertFalse(badge.isVisible());
        assertFalse(((Actor) GameHarness.field(ps, "resetButton")).isVisible());

        game.pause();
        GameHarness.start(false);
        assertEquals(hp + 10, PlayerProfile.getInstance().getHero().getMaxHp(), 0.01);
    }

    @Test
    public void activeSkillIsDraggedIntoABarSlotAndUpgradedForCoins() throws Exception {
        openHome();
        GameHarness.tap(status.asTab);
        BaseGroup as = status.getTabContent(SkillWindow.TAB_DRAG);
        // Child 0 of the slot table is the first bar slot. Dropping the mine card there binds the
        // skill under key "0", adds an icon and hides the slot's label.
        SkillSlot mine = ((ObjectMap<String, SkillSlot>) GameHarness.field(as, "cards")).get("as_mine");
        Group slot = (Group) ((Table) GameHarness.field(as, "slotTable")).getChildren().get(0);
        drag(mine, slot);
        assertSame(mine.getSkill(), hero.getUsedActiveSkills().get("0"));
        assertTrue(slot.findActor("icon") != null && !slot.findActor("label").isVisible());

        // After a card is tapped, a drag from an empty slot out of the pane starts nothing.
        GameHarness.tap(mine);
        Actor detail = (Actor) GameHarness.field(as, "detailPanel");
        GameHarness.tap((Actor) GameHarness.field(detail, "closeButton"));
        Group empty = (Group) ((Table) GameHarness.field(as, "slotTable")).getChildren().get(2);
        drag(empty, mine);
        assertSame(mine.getSkill(), hero.getUsedActiveSkills().get("0"));
        // The filled slot keeps its icon, and the empty slot at child 2 stays empty.
        assertTrue(slot.findActor("icon") != null && empty.findActor("icon") == null);

        GameHarness.tap(mine);
        long coins = GameHarness.coins();
        // One upgrade costs 100 coins. With no coins left a second is refused, the level stays 1,
        // and the popup text has no trailing full stop.
        GameHarness.tap((Actor) GameHarness.field(detail, "upgradeButton"));
        assertEquals(1, mine.getSkill().getLevel());
        assertEquals(coins - 100, GameHarness.coins());
        PlayerProfile.getInstance().spendCoins(GameHarness.coins());
        GameHarness.tap((Actor) GameHarness.field(detail, "upgradeButton"));
        assertEquals(1, mine.getSkill().getLevel());
        GameHarness.frames(game, 10);
        assertEquals(Translator.get(MessageKeys.noCoinsKey), GameHarness.popupText());
    }


    void drag(Actor from, Actor to) throws InterruptedException {
        Stage stage = from.getStage();
        // Both points are actor centres converted to screen space.
        Vector2 a = stage.stageToScreenCoordinates(from.localToStageCoordinates(new Vector2(from.getWidth() / 2, from.getHeight() / 2)));
        Vector2 b = stage.stageToScreenCoordinates(to.localToStageCoordinates(new Vector2(to.getWidth() / 2, to.getHeight() / 2)));
        stage.touchDown((int) a.x, (int) a.y, 0, 0);
        // Waits 300 ms of wall-clock time after the press, and again before the release.
        Thread.sleep(300);
        for (int i = 1; i <= 10; i++) {
            // Ten even steps from a to b: with a at (100,100) and b at (200,300), step 5 is
            // (150,200).
            stage.touchDragged((int) (a.x + (b.x - a.x) * i / 10), (int) (a.y + (b.y - a.y) * i / 10), 0);
            GameHarness.frames(game, 1);
        }
        Thread.sleep(300);
        stage.touchUp((int) b.x, (int) b.y, 0, 0);
        GameHarness.frames(game, 1);
    }
}
