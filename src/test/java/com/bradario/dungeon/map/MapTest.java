/*
 * Covers the world map reached through the dungeon portal: a plain wave battle, the boss point,
 * and capturing, upgrading and collecting bonuses from map points. openPoint opens the map when
 * needed, scrolls the chosen point into view, taps it and returns the point window that became
 * visible. Battle tests wait for GameScreen and then call DungeonData.INS.playFinish(true) to
 * settle a win without playing it. Some captures are set directly through the profile's map model.
 */
package com.bradario.dungeon.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.bradario.dungeon.DungeonGame;
import com.bradario.dungeon.GameHarness;
import com.bradario.dungeon.common.ScreenNavigator;
import com.bradario.dungeon.h.menu.MainMenu;
import com.bradario.dungeon.lang.Translator;
import com.bradario.dungeon.screens.GameScreen;
import com.bradario.dungeon.skills.SkillSlot;
import com.bradario.dungeon.skills.SkillWindow;
import com.bradario.dungeon.ui.hud.HudLayer;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.world.DungeonData;

import org.junit.Test;

public class MapTest {
    static DungeonGame game;

    /** Opens the world map through the portal and taps the point with the given index (mine, bonus, open, boss). */
    static BasePointWindow openPoint(int index) throws Exception {
        MapScreen map = MainMenu.instance.mapView;
        if (!map.isVisible()) {
            GameHarness.tap(MainMenu.instance.getDungeonButton());
            GameHarness.tap(MainMenu.instance.dungeonMapPanel.dialog.mapButton);
        }
        assertTrue(map.isVisible());
        Actor point = ((Group) GameHarness.field(map, "mapGroup")).getChildren().get(index);
        ScrollPane pane = (ScrollPane) GameHarness.field(map, "scrollPane");
        // Scrolls straight to the point, centred on both axes. updateVisualScroll applies the
        // target at once instead of animating, so the tap one frame later lands on the point.
        pane.scrollTo(point.getX(), point.getY(), point.getWidth(), point.getHeight(), true, true); // as a drag would
        pane.updateVisualScroll();
        GameHarness.frames(game, 1);
        GameHarness.tap(point);
        for (BasePointWindow w : ((ObjectMap<String, BasePointWindow>) GameHarness.field(map, "panels")).values()) {
            if (w.isVisible()) return w;
        }
        return null;
    }

    /**
     * Returns the text of a map screen label read by field name, such as captureLabel or
     * balanceLabel.
     */
    static String header(String label) throws Exception {
        return ((Label) GameHarness.field(MainMenu.instance.mapView, label)).getText().toString();
    }

    @Test
    public void portalBattleLoadsAWaveAtTheCurrentLevelAndAWinAdvancesIt() {
        game = GameHarness.town();
        long level = PlayerProfile.getInstance().getCurrentWave();
        GameHarness.tap(MainMenu.instance.getDungeonButton());
        GameHarness.tap(MainMenu.instance.dungeonMapPanel.dialog.battleButton);
        assertNotNull(GameHarness.frameUntil(game, GameScreen.class));
        DungeonData d = DungeonData.INS;
        // A portal battle is a normal wave with no map point and at least one monster, at the
        // saved wave number. A win advances the saved wave by one.
        assertTrue(d.isNormal() && !d.hasMapPoint() && d.monsterIds.size > 0);
        assertEquals(level, d.waveNumber);
        d.playFinish(true);
        assertEquals(level + 1, PlayerProfile.getInstance().getCurrentWave());
    }

    @Test
    public void bossPointGivesAnEliteBattleWithItsBossAndDropTablesAndStaysOpen() throws Exception {
        game = GameHarness.town();
        // Index 3 opens the boss window.
        BasePointWindow boss = openPoint(3);
        assertTrue(boss instanceof BossInfoDialog);
        GameHarness.tap(boss.battleButton);
        assertNotNull(GameHarness.frameUntil(game, GameScreen.class));
        DungeonData d = DungeonData.INS;
        assertTrue(d.isElite());
        assertEquals("boss_1", d.mapPointId);
        // The battle carries the boss list and the drop tables: here the helmet drops at 100 and
        // quality B has a chance of 90.
        assertEquals(new Array<>(new String[]{"dollarman"}), d.bossIds);
        assertEquals(100f, d.dropChances.get("simple_helmet"), 0);
        assertEquals(90f, d.qualityChances.get("B"), 0);
        d.playFinish(true);

        // After the win and the return, the boss point can still be fought and shows no capture
        // flag.
        ScreenNavigator.goToGameplay();
        GameHarness.frames(game, 2);
        boss = openPoint(3);
        assertTrue(boss.battleButton.isVisible() && !boss.captureFlagIcon.isVisible());
    }

    @Test
    public void capturedMineIsUpgradedForMoreIncomeOnlyWithEnoughCoins() throws Exception {
        game = GameHarness.town();
        PlayerProfile p = PlayerProfile.getInstance();
        // Marks the mine as captured directly, so its window shows the upgrade table.
        p.getMapModel().setPointEnabled("mine_1", true);
        UpgradeDialog mine = (UpgradeDialog) openPoint(0);
        assertTrue(mine.upgradeTable.isVisible());
        assertEquals("100", mine.upgradeCostLabel.getText().toString());
        // Leaves 99 coins, one short of the 100 cost, so the tap changes nothing and income stays
        // at 15/min.
        p.spendCoins(GameHarness.coins() - 99);
        GameHarness.tap(mine.upgradeButton);
        assertEquals(99, GameHarness.coins());
        assertEquals("15/min", header("balanceLabel"));

        // With exactly 100 coins the upgrade spends them all and raises income to 20/min and
        // capacity to 20.
        p.addCoins(1);
        GameHarness.tap(mine.upgradeButton);
        assertEquals(0, GameHarness.coins());
        assertEquals("20/min", header("balanceLabel"));
        assertEquals("20", mine.capacityLabel.getText().toString());
    }

    @Test
    public void capturedBonusAndOpenPointsGiveStatsAndUnlockTheSkill() throws Exception {
        game = GameHarness.town();
        PlayerProfile p = PlayerProfile.getInstance();
        float damage = p.getHero().getDamage();
        BasePointWindow open = openPoint(2);
        assertEquals(Translator.get("as_drone"), open.descLabel.getText().toString());
        Actor show = (Actor) GameHarness.field(open, "showButton");
        // The show button stays hidden while the point is not captured.
        assertFalse(show.isVisible());
        p.getMapModel().setPointEnabled("bonus_1", true);
        p.getMapModel().setPointEnabled("open_1", true);
        // Capturing both points raises hero damage by 5 percent; for example, 20 becomes 21.
        assertEquals(damage * 1.05f, p.getHero().getDamage(), 0.01f);

        // Closing and reopening the window refreshes it, and the show button taken from the first
        // opening is then visible.
        GameHarness.tap(open.closeButton);
        open = openPoint(2);
        assertTrue(show.isVisible());
        // Show opens the skill window on its drag tab, with this point's skill card unlocked.
        GameHarness.tap(show);
        SkillWindow status = HudLayer.getInstance().getStatus();
        assertTrue(status.isVisible() && status.getTabContent(SkillWindow.TAB_DRAG).isVisible());
        assertFalse(((ObjectMap<String, SkillSlot>) GameHarness.field(status.getTabContent(SkillWindow.TAB_DRAG), "cards")).get("as_drone").isLocked());
        GameHarness.tap(status.closeButton);
    }

    @Test
    public void winningAtAMinePointCapturesItAndTheMapShowsIt() throws Exception {
        game = GameHarness.town();
        // At first none of the four points is captured.
        assertEquals("0/4", header("captureLabel"));
        BasePointWindow mine = openPoint(0);
        assertTrue(mine instanceof UpgradeDialog);
        assertEquals("Mine", ((Label) GameHarness.field(mine, "titleLabel")).getText().toString());
        GameHarness.tap(mine.battleButton);
        assertNotNull(GameHarness.frameUntil(game, GameScreen.class));
        assertEquals("mine_1", DungeonData.INS.mapPointId);
        assertEquals(new Array<>(new String[]{"slime", "aught"}), DungeonData.INS.monsterIds);
        long level = PlayerProfile.getInstance().getCurrentWave();
        DungeonData.INS.playFinish(true);
        // A map-point win does not advance the saved wave, unlike a portal battle.
        assertEquals(level, PlayerProfile.getInstance().getCurrentWave());

        ScreenNavigator.goToGameplay();
        GameHarness.frames(game, 2);
        // Returning from gameplay reopens the map with the capture counted and the mine's 15/min
        // income shown.
        assertTrue(MainMenu.instance.mapView.isVisible());
        assertEquals("1/4", header("captureLabel"));
        assertEquals("15/min", header("balanceLabel"));
        mine = openPoint(0);
        // A captured mine shows its flag and no longer offers a battle.
        assertTrue(mine.captureFlagIcon.isVisible());
        assertFalse(mine.battleButton.isVisible());
    }
}
