/*
 * Drives the town shop through its UI with the game harness: buying an item with coins, starting a
 * coin-pack purchase, and the ad-backed bonus button. Each test builds a fresh town and reaches
 * private widgets by field name through GameHarness.field. It checks coins and inventory through
 * the shared PlayerProfile singleton. Platform calls go through an AppBridge built around a
 * Mockito host, so purchases and ads are seen by the test and completed by hand.
 */
package com.bradario.dungeon.h.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.bradario.dungeon.DungeonGame;
import com.bradario.dungeon.GameHarness;
import com.bradario.dungeon.common.AppBridge;
import com.bradario.dungeon.controls.UpgradeButtonView;
import com.bradario.dungeon.rating.ActionCounter;
import com.bradario.dungeon.shop.ShopProducts;
import com.bradario.dungeon.state.PlayerProfile;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

public class ShopTest {

    @Test
    public void itemShopSellsItemIntoInventoryOnlyForEnoughCoins() throws Exception {
        DungeonGame game = GameHarness.town();
        PlayerProfile profile = PlayerProfile.getInstance();
        GameHarness.click(((TownScene) GameHarness.field(MainMenu.instance, "townScene")).shopButton);
        ShopWindow shop = MainMenu.instance.mainShop;
        Table grid = (Table) GameHarness.field(shop, "itemsTable");
        assertTrue(shop.isVisible() && grid.getChildren().size > 0);
        ShopSlot slot = (ShopSlot) grid.getChildren().get(0);
        GameHarness.click(slot.priceView);
        ItemButtonRow info = (ItemButtonRow) GameHarness.field(shop, "itemInfo");
        assertTrue(info.isVisible());
        int items = profile.getInventoryModel().getItems().size;
        long price = ((com.bradario.dungeon.hero.model.ThingModel) GameHarness.field(info, "item")).getShopPrice();

        // Spends every coin so the first buy attempt is refused: the inventory size stays the same
        // and the coin-pack purchase panel opens instead.
        profile.spendCoins(GameHarness.coins());
        GameHarness.click((UpgradeButtonView) GameHarness.field(info, "itemButton"));
        assertEquals(items, profile.getInventoryModel().getItems().size);
        Group packs = (Group) GameHarness.field(MainMenu.instance, "purchasePanel");
        assertTrue(packs.isVisible());

        // The panel is closed before the retry. Adding price + 7 means a successful buy leaves
        // exactly 7 coins; for example, a price of 120 gives 127 coins and then 7.
        GameHarness.click((Actor) GameHarness.field(packs, "closeButton"));
        profile.addCoins(price + 7);
        GameHarness.click((UpgradeButtonView) GameHarness.field(info, "itemButton"));
        assertEquals(items + 1, profile.getInventoryModel().getItems().size);
        assertEquals(7, GameHarness.coins());
        assertFalse(info.isVisible());
    }

    @Test
    public void coinPackButtonStartsPurchaseAndOnlyAPaidPurchaseAddsCoins() throws Exception {
        DungeonGame game = GameHarness.town();
        long coins = GameHarness.coins();
        GameHarness.click((Actor) GameHarness.field(MainMenu.instance, "realMoneyIcon"));
        Group packs = (Group) GameHarness.field(MainMenu.instance, "purchasePanel");
        assertTrue(packs.isVisible());
        Table grid = (Table) GameHarness.field(packs, "grid");
        // The second child of the pack grid; its buy button starts the pack whose id is verified
        // below.
        Group buy = (Group) GameHarness.field(grid.getChildren().get(1), "buyButton");
        GameHarness.click(buy);
        // Before a host is registered, the click changes no coins, even after two frames.
        GameHarness.frames(game, 2);
        assertEquals(coins, GameHarness.coins());

        AppBridge.BridgeHost host = mock(AppBridge.BridgeHost.class);
        // Constructing the bridge hands later platform calls to the mock, as the verify shows. The
        // click alone still adds nothing until the sale is reported.
        new AppBridge(host);
        GameHarness.click(buy);
        verify(host).purchase("bitcoin30k");
        assertEquals(coins, GameHarness.coins());
        // Reports the paid purchase for the same id; only this call adds the 30000 coins.
        ShopProducts.buy("bitcoin30k");
        assertEquals(coins + 30000, GameHarness.coins());
    }

    @Test
    public void bonusButtonShowsOnlyWithAReadyAdAndItsRewardAddsCoins() {
        DungeonGame game = GameHarness.town();
        UpgradeButtonView bonus = MainMenu.instance.bonusPanel;
        // Makes the action count even before the first check, so the visibility tested below does
        // not depend on counts left by earlier tests.
        if (ActionCounter.getCount() % 2 != 0) ActionCounter.increment();
        GameHarness.frames(game, 2);
        assertFalse(bonus.isVisible());

        AppBridge.BridgeHost host = mock(AppBridge.BridgeHost.class);
        // With an ad reported ready, one frame is enough for the button to show.
        when(host.isAdReady()).thenReturn(true);
        new AppBridge(host);
        GameHarness.frames(game, 1);
        assertTrue(bonus.isVisible());
        long coins = GameHarness.coins();
        GameHarness.click(bonus);
        ArgumentCaptor<Runnable> reward = ArgumentCaptor.forClass(Runnable.class);
        // The click asks the host to show an ad. The captured callback is the reward, and the test
        // runs it as if the ad had finished.
        verify(host).showAd(reward.capture());
        reward.getValue().run();
        PlayerProfile p = PlayerProfile.getInstance();
        // The reward is half the sum of the two gym upgrade costs; for example, 100 and 150 give
        // 125 coins. The button hides again afterwards.
        assertEquals(coins + (p.getHero().getDamageUpgradeCost() + p.getHero().getHpMpUpgradeCost()) / 2, GameHarness.coins());
        assertFalse(bonus.isVisible());
    }
}
