/*
 * Binds the mine panel view to the player's PointStats. The upgrade button spends coins and worker
 * contracts. The two worker cards call stats.unassign and stats.assign, and refresh rebuilds the
 * labels. Every handler changes stats first and then calls refresh, so the view shows the new
 * values. The constructor centres the view and registers the listeners, and registering them
 * performs the first refresh.
 */
package com.bradario.dungeon.h.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.common.AnalyticsEvents;
import com.bradario.dungeon.common.AppBridge;
import com.bradario.dungeon.common.MessageKeys;
import com.bradario.dungeon.scene.Layout;
import com.bradario.dungeon.scene.ScaleOnTouchListener;
import com.bradario.dungeon.gameplay.SoundManager;
import com.bradario.dungeon.state.AssetPaths;
import com.bradario.dungeon.state.PrefKeys;
import com.bradario.dungeon.state.GameConfig;
import com.bradario.dungeon.ui.hud.HudLayer;
import com.bradario.dungeon.h.inventory.InventoryGrid;
import com.bradario.dungeon.model.stats.PointStats;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.lang.Translator;

public class ItemPanel {
    public MineInfoPanel view = new MineInfoPanel();
    private PointStats stats;
    private PlayerProfile player;

    public ItemPanel(PointStats stats, PlayerProfile player) {
        this.stats = stats;
        this.player = player;

        view.setPosition(Layout.centerX, Layout.centerY, Align.center);

        addListeners();
    }

    /**
     * Attaches the three click handlers and ends with refresh, which fills the labels for the
     * first time when the constructor calls it.
     */
    public void addListeners() {
        view.upgradeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                InventoryGrid screen = HudLayer.getInventoryGrid();
                // Both requirements are checked before anything is spent: the level cost in coins,
                // and stats.getCap() worker contracts in the inventory grid.
                boolean isCoinEnough = PlayerProfile.getInstance().canAfford(stats.getLevelCost());
                boolean isContractEnough = HudLayer.getInventoryGrid().hasItem(PrefKeys.workerContractKey, stats.getCap());
                if (isCoinEnough && isContractEnough) {
                    // Coins and then contracts are taken before stats.upgrade, so the cost and cap
                    // read here are those of the current level.
                    player.trySpendCoins(stats.getLevelCost());
                    //Consume it
                    screen.removeItem(PrefKeys.workerContractKey, stats.getCap());

                    stats.upgrade();
                    refresh();

                    // The level is read after upgrade, so the event name ends with the new level.
                    AppBridge.logEvent(AnalyticsEvents.mineMenuUpgrade + stats.getLevel());
                } else {
                    //Show error
                    String coinErrorMessage = isCoinEnough ? "" : Translator.get(MessageKeys.noCoinsKey);
                    String contractErrorMessage = isContractEnough ? "" : Translator.get(MessageKeys.noContractsKey);
                    // A separator follows the coin message whenever that message is non-empty. If
                    // both are missing, the popup shows the coin message, then ". ", then the
                    // contract message.
                    String errorMessage = coinErrorMessage + (coinErrorMessage.isEmpty() ? "" : ". ")
                            + contractErrorMessage;
                    HudLayer.getInstance().getPopup().show(errorMessage);
                    SoundManager.getInstance().playSound(AssetPaths.cantBuySound);
                }
            }
        });

        view.leftWorkerCard.addListener(new ScaleOnTouchListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The left card shows the coin worker count, and its click calls unassign. The
                // right card's click calls assign. Both then refresh, play the buy sound and log
                // their own event.
                stats.unassign();
                refresh();

                SoundManager.getInstance().playSound(AssetPaths.buySound);
                AppBridge.logEvent(AnalyticsEvents.mineMenuCoin);
            }
        });

        view.rightWorkerCard.addListener(new ScaleOnTouchListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                stats.assign();
                refresh();

                SoundManager.getInstance().playSound(AssetPaths.buySound);
                AppBridge.logEvent(AnalyticsEvents.mineMenuHash);
            }
        });

        refresh();
    }

    public void refresh() {
        // The title is the window name followed by the level in parentheses; at level 3 it reads
        // "name (level 3)" with translated words.
        view.titleLabel.setText(Translator.get(MessageKeys.mineWindowNameKey) + " ("
                + Translator.get(MessageKeys.levelKey) + " " + stats.getLevel() + ")");

        view.bitcoinHourlyLabel.setText(stats.getCoinsPerHour() + "/" + Translator.get(MessageKeys.hourKey));
        view.crystalHourlyLabel.setText(stats.getHashesPerHour() + "/" + Translator.get(MessageKeys.hourKey));

        // Shows the worker total against GameConfig.maxMineWorkers.
        view.progressLabel.setText(stats.getTotal() + "/" + GameConfig.maxMineWorkers + " " + Translator.get(MessageKeys.mineWorkersKey));
        // The cards show the coin and hash worker counts separately, next to the combined total
        // above.
        view.leftWorkerCard.setCount(stats.getCoinWorkers());
        view.rightWorkerCard.setCount(stats.getHashWorkers());

        // Once maxed, the contract row is hidden, the button stops being interactive and its text
        // switches to the max label. The cost and cap labels are still written.
        boolean maxed = stats.isMaxed();
        view.coinLabel.setText("" + stats.getLevelCost());
        view.contractCountLabel.setText("" + stats.getCap());
        // Contracts and the upgrade button are only relevant until the max level is reached
        view.contractTable.setVisible(!maxed);
        view.upgradeButton.setInteractive(!maxed);
        view.upgradeButton.setText(maxed ? Translator.get(MessageKeys.maxKey) : Translator.get(MessageKeys.upgradeKey));
    }

    /**
     * Shows the view and refreshes it, so the labels match the current stats when the panel is
     * reopened.
     */
    public void reset() {
        view.show();
        refresh();
    }
}
