/*
 * Connects the gym dialog's two upgrade cards to the hero. The first card buys hp upgrades and the
 * second buys damage upgrades, each paid in coins from the profile. A click checks affordability,
 * spends, upgrades, refreshes and logs the new level. If the player cannot afford it, the click
 * shows a no-coins popup with a sound instead. refresh rebuilds both rows from the hero's current
 * levels, costs and maxed flags.
 */
package com.bradario.dungeon.h.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.common.AnalyticsEvents;
import com.bradario.dungeon.common.AppBridge;
import com.bradario.dungeon.common.MessageKeys;
import com.bradario.dungeon.scene.Layout;
import com.bradario.dungeon.scene.ScaleOnTouchListener;
import com.bradario.dungeon.gameplay.SoundManager;
import com.bradario.dungeon.state.AssetPaths;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.hero.model.Hero;
import com.bradario.dungeon.lang.Translator;
import com.bradario.dungeon.ui.hud.HudLayer;

public class UpgradePanel {
    public GymDialog view = new GymDialog();

    private Hero upgrades;
    private PlayerProfile player;

    public UpgradePanel(Hero upgrades, PlayerProfile player) {
        this.upgrades = upgrades;
        this.player = player;

        view.setPosition(Layout.centerX, Layout.centerY, Align.center);

        addListeners();
    }

    private void addListeners() {
        view.secondCard.upgradeButton.addListener(new ScaleOnTouchListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The cost is read before the upgrade, so the player pays the current level's
                // price and the log records the level reached after it.
                int cost = upgrades.getDamageUpgradeCost();
                if (player.canAfford(cost)) {
                    player.trySpendCoins(cost);
                    upgrades.upgradeDamage();
                    refresh();

                    AppBridge.logEvent(AnalyticsEvents.gymDamageUpgrade + upgrades.getDamageUpgradeLevel());
                } else {
                    showError();
                }
            }
        });

        view.firstCard.upgradeButton.addListener(new ScaleOnTouchListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                int cost = upgrades.getHpMpUpgradeCost();
                if (player.canAfford(cost)) {
                    player.trySpendCoins(cost);
                    upgrades.upgradeHp();

                    refresh();
                    AppBridge.logEvent(AnalyticsEvents.gymBodyUpgrade + upgrades.getHpUpgradeLevel());
                } else {
                    showError();
                }
            }
        });

        refresh();
    }

    public void refresh() {
        updateRow(view.secondCard, upgrades.getDamageUpgradeLevel(), upgrades.getDamageUpgradeCost(), upgrades.isDamageUpgradeMaxed());
        updateRow(view.firstCard, upgrades.getHpUpgradeLevel(), upgrades.getHpMpUpgradeCost(), upgrades.isHpUpgradeMaxed());
    }

    /**
     * Only shows the view; the rows are refreshed at construction and after each purchase.
     */
    public void reset() {
        view.show();
    }

    private void showError() {
        // Shared by both cards, and it always reports missing coins.
        HudLayer.getInstance().getPopup().show(Translator.get(MessageKeys.noCoinsKey));
        SoundManager.getInstance().playSound(AssetPaths.cantBuySound);
    }

    /**
     * The maxed argument takes isDamageUpgradeMaxed or isHpUpgradeMaxed as passed by refresh.
     */
    private void updateRow(GymDialog.UpgradeCard card, int level, int cost, boolean maxed) {
        card.levelLabel.setText(Translator.get(MessageKeys.levelKey) + " " + level);

        // The cost text is written first and then replaced by the max label when maxed. Maxing
        // also hides the coin icon and stops touches on the button.
        card.costLabel.setText("" + cost);

        if (maxed) {
            card.coinIcon.setVisible(false);
            card.costLabel.setText(Translator.get(MessageKeys.maxKey));
            card.upgradeButton.setTouchable(Touchable.disabled);
        }
    }
}
