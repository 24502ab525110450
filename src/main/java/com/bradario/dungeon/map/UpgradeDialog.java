/*
 * Window for a mine point: refresh shows the level in the title once captured, the capacity and
 * recharge time in text and stat rows, and the upgrade cost on a button. open rebinds the button
 * to the mine just opened; a click the player can afford spends the coins, raises the level and
 * refreshes both this window and the map screen, which updates total income.
 */
package com.bradario.dungeon.map;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.common.MessageKeys;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.scene.ScaleOnTouchListener;
import com.bradario.dungeon.gameplay.FontStyles;
import com.bradario.dungeon.lang.Translator;
import com.bradario.dungeon.state.PlayerProfile;

import java.text.MessageFormat;

public class UpgradeDialog extends BasePointWindow {
    public Label capacityLabel = new Label("1000", FontStyles.outlineStyle);
    public ControlImage coinIcon = new ControlImage("bitcoin");
    public Label timeLabel = new Label("60", FontStyles.outlineStyle);
    public ControlImage clockIcon = new ControlImage("clock");

    public ControlImage upgradeButton = new ControlImage("upgrade_btn", 20, 20, 20, 20, 250, 60);
    public ControlImage coinIconCost = new ControlImage("bitcoin");
    public Label upgradeCostLabel = new Label("1234", FontStyles.outlineStyle);

    public Table upgradeTable = new Table();

    public UpgradeDialog() {
        super(600, 400);

        upgradeTable.setSize(upgradeButton.getWidth(), upgradeButton.getHeight());
        upgradeTable.addActor(upgradeButton);
        upgradeTable.add(coinIconCost).pad(5);
        upgradeTable.add(upgradeCostLabel).pad(5);

        upgradeTable.setPosition(getWidth() - 20, 20, Align.bottomRight);

        // The icon and cost text ignore touches, so taps on them reach the button beneath.
        coinIconCost.setTouchable(Touchable.disabled);
        upgradeCostLabel.setTouchable(Touchable.disabled);

        addActor(upgradeTable);
    }

    @Override
    public void refresh() {
        super.refresh();
        MinePointModel mineModel = (MinePointModel) model;
        boolean isCaptured = mineModel.isCaptured();
        // Only captured mines get the level text in parentheses after the title.
        String levelString = isCaptured ? " (" + mineModel.getLevelText() + ")" : "";
        titleLabel.setText(Translator.get(MessageKeys.mineWindowNameKey) + levelString);
        pointIcon.withRegion(mineModel.getType());
        descLabel.setText(MessageFormat.format(Translator.get(MessageKeys.mineWindowDescKey), mineModel.getCapacity(), mineModel.getRechargeSeconds()));

        capacityLabel.setText("" + mineModel.getCapacity());
        timeLabel.setText("" + mineModel.getRechargeSeconds());

        // Coin and clock rows are added only for captured mines; this method does not clear
        // statsTable itself.
        if (isCaptured) {
            statsTable.add(coinIcon).pad(5);
            statsTable.add(capacityLabel).pad(5);
            statsTable.row();
            statsTable.add(clockIcon).pad(5);
            statsTable.add(timeLabel).pad(5);
        }

        upgradeCostLabel.setText("" + mineModel.getUpgradeCost());

        timeLabel.setVisible(isCaptured);
        clockIcon.setVisible(isCaptured);

        // The button stays hidden until the mine is captured and again once it reaches max level,
        // although the cost label is set regardless.
        upgradeTable.setVisible(isCaptured && !mineModel.isMaxLevel());
    }

    @Override
    public void open(final MapScreen sc, PointModel model) {
        super.open(sc, model);
        final MinePointModel mine = (MinePointModel) this.model;
        // Listeners bound to a previously opened mine are removed first; otherwise one click would
        // upgrade every mine opened before.
        upgradeButton.clearListeners();
        upgradeButton.addListener(new ScaleOnTouchListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                PlayerProfile profile = PlayerProfile.getInstance();
                // Both cost reads happen before the upgrade, so the check and the charge use the
                // same amount; when the player cannot afford it nothing happens.
                if (profile.canAfford(mine.getUpgradeCost())) {
                    profile.spendCoins(mine.getUpgradeCost());
                    mine.upgrade();
                    UpgradeDialog.this.refresh();
                    sc.refresh();
                }
            }
        });
    }
}
