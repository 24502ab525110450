/*
 * Extends the item detail window with an upgrade sequence: sell and upgrade buttons, cost readouts
 * placed over those buttons, a progress bar, an arrow with a next-level counter, and a coloured
 * flash. A caller binds both buttons with setActions and may show a cash or gem cost prompt. It
 * then calls playUpgrade, whose bar runs the given callback when full, and flashResult to show
 * success or failure. refresh restores the resting state: cost tables and progress hidden, stats
 * shown, description white.
 */
package com.bradario.dungeon.skills;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.common.MessageKeys;
import com.bradario.dungeon.controls.ItemDetailWindow;
import com.bradario.dungeon.scene.ButtonActor;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.gameplay.FontStyles;
import com.bradario.dungeon.hero.model.ThingModel;
import com.bradario.dungeon.lang.Translator;
import com.bradario.dungeon.state.MessagePanel;

/**
 * Visual side of the upgrade sequence: arrow, flash, cost and progress.
 */
public class UpgradeActionPanel extends ItemDetailWindow {
    /**
     * The flash grows from 10 to 300 units and fades out over 0.5 seconds.
     */
    private static float flashDuration = 0.5f;
    private static float flashSize = 300;

    public MessagePanel counter = new MessagePanel();
    public ButtonActor sellButton = new ButtonActor("sell_btn", FontStyles.outlineStyle, Translator.get(MessageKeys.sellKey));
    public ButtonActor upgradeButton = new ButtonActor("upgrade_btn", FontStyles.outlineStyle, Translator.get(MessageKeys.upgradeKey));
    public ControlImage arrow = new ControlImage("triangle");
    public ControlImage flash = new ControlImage("white_circle");

    public Table cashTable = new Table();
    public ControlImage coinIcon = new ControlImage("bitcoin");
    public Label cashLabel = new Label("10,000", FontStyles.outlineStyle);

    public Table gemTable = new Table();
    public ControlImage moneyIcon = new ControlImage("bitcoin");
    public Label moneyLabel = new Label("10,000", FontStyles.outlineStyle);
    public ControlImage crystalIcon = new ControlImage("crystal");
    public Label crystalLabel = new Label("3", FontStyles.outlineStyle);

    public UpgradingProgress progress;

    public UpgradeActionPanel() {
        flash.setPosition(contentArea.getWidth() / 2, contentArea.getHeight() / 2, Align.center);
        flash.setAlign(Align.center);
        flash.setVisible(false);
        contentArea.addActor(flash);

        // Removing and re-adding the icon view moves it after the flash in the content area's
        // child order, so the icon draws above the flash; the arrow, added next, draws above both.
        iconView.remove();
        contentArea.addActor(iconView);

        arrow.setPosition(contentArea.getWidth() / 2, contentArea.getHeight() / 2, Align.center);
        arrow.setVisible(false);
        arrow.setColor(Color.GREEN);
        contentArea.addActor(arrow);

        counter.setSize(contentArea.getWidth() / 2 - 50, contentArea.getHeight());
        // The counter fills the right half, centred at three quarters of the content width, beside
        // the icon that playUpgrade moves to the left quarter.
        counter.setPosition(contentArea.getWidth() * 0.75f, contentArea.getHeight() / 2, Align.center);
        counter.hide();
        contentArea.addActor(counter);

        sellButton.setPosition(footer.getWidth() * 0.25f, 10, Align.bottom);
        upgradeButton.setPosition(footer.getWidth() * 0.75f, 10, Align.bottom);

        // The bar spans from the sell button's left edge to the upgrade button's right edge, is 20
        // units shorter than the sell button, and sits 30 units above the footer's top.
        progress = new UpgradingProgress(upgradeButton.getX(Align.right) - sellButton.getX(),
                sellButton.getHeight() - 20);
        progress.hide();
        progress.setPosition(footer.getWidth() / 2, footer.getHeight() + 30, Align.bottom);

        footer.addActor(sellButton);
        footer.addActor(upgradeButton);
        footer.addActor(progress);

        footer.addActor(buildCashTable());
        footer.addActor(buildGemTable());
    }

    private Table buildCashTable() {
        cashLabel.setAlignment(Align.right);
        cashTable.add(cashLabel);
        cashTable.add(coinIcon).minWidth(coinIcon.getWidth()).minHeight(coinIcon.getHeight());
        // Centred over the upgrade button, which showCashPrompt hides while the cost is up.
        cashTable.setPosition(upgradeButton.getX(Align.center), upgradeButton.getY(Align.center), Align.center);
        cashTable.setVisible(false);

        return cashTable;
    }

    private Table buildGemTable() {
        moneyLabel.setAlignment(Align.right);
        crystalLabel.setAlignment(Align.right);
        gemTable.add(moneyLabel);
        gemTable.add(moneyIcon).minWidth(moneyIcon.getWidth()).minHeight(moneyIcon.getHeight());
        gemTable.row();
        gemTable.add(crystalLabel);
        gemTable.add(crystalIcon).minWidth(crystalIcon.getWidth()).minHeight(crystalIcon.getHeight());

        // Centred over the sell button, which showGemPrompt hides while the cost is up.
        gemTable.setPosition(sellButton.getX(Align.center), sellButton.getY(Align.center), Align.center);
        gemTable.setVisible(false);

        return gemTable;
    }

    private void showCashCost(String costText) {
        cashLabel.setText(costText);
        cashTable.setPosition(upgradeButton.getX(Align.center), upgradeButton.getY(Align.center), Align.center);
        cashTable.setVisible(true);
    }

    private void showGemCost(String moneyText, String crystalText) {
        moneyLabel.setText(moneyText);
        crystalLabel.setText(crystalText);
        gemTable.setPosition(sellButton.getX(Align.center), sellButton.getY(Align.center), Align.center);
        gemTable.setVisible(true);
    }

    /**
     * Listeners are replaced, not added, so rebinding for another item leaves no handler from the
     * last one; the item is set last.
     */
    public void setActions(ThingModel item, ClickListener upgradeAction, ClickListener sellAction) {
        upgradeButton.clearListeners();
        upgradeButton.addListener(upgradeAction);
        sellButton.clearListeners();
        sellButton.addListener(sellAction);
        setItem(item);
    }

    @Override
    public void refresh() {
        super.refresh();

        // With no item, only the base refresh runs and the upgrade controls keep their last state.
        if (item == null) {
            return;
        }

        sellButton.show();

        boolean canUpgrade = item.canUpgrade();
        // Materials never show the upgrade button; other items show it only while they can be
        // upgraded. The text and touchability follow canUpgrade either way, so a non-upgradable
        // item's button reads as max and ignores taps.
        if (item.isMaterial()) {
            upgradeButton.setVisible(false);
        } else {
            upgradeButton.setVisible(canUpgrade);
        }
        upgradeButton.setText(canUpgrade ? Translator.get(MessageKeys.upgradeKey) : Translator.get(MessageKeys.maxKey));
        upgradeButton.setTouchable(canUpgrade ? Touchable.enabled : Touchable.disabled);

        cashTable.setVisible(false);
        gemTable.setVisible(false);
        progress.hide();
        descriptionLabel.setColor(Color.WHITE);
        statsView.setVisible(true);
        fitToChildren();
    }

    private boolean isCashShown() {
        return cashTable.isVisible();
    }

    private void showCashPrompt(String costText) {
        showCashCost(costText);
        upgradeButton.hide();
    }

    /**
     * Shows the cost and hides the upgrade button, then returns false; if the cash table is
     * already visible it changes nothing and returns true, so a second call reports that the
     * prompt was already up.
     */
    public boolean showCashPromptIfIdle(String costText) {
        boolean shown = !isCashShown();
        if (shown) {
            showCashPrompt(costText);
        }
        return !shown;
    }

    private boolean isGemShown() {
        return gemTable.isVisible();
    }

    /**
     * Needs a current item, since it reads the item's detail text; the description turns green and
     * the sell button is hidden while the gem cost is shown.
     */
    private void showGemPrompt(String moneyText, String crystalText, String actionText) {
        upgradeButton.setText(actionText);
        descriptionLabel.setText(item.getDetailText());
        descriptionLabel.setColor(Color.GREEN);
        showGemCost(moneyText, crystalText);
        sellButton.hide();
    }

    /**
     * Same return rule as the cash prompt: false after showing the prompt, true if it was already
     * visible.
     */
    public boolean showGemPromptIfIdle(String moneyText, String crystalText, String actionText) {
        boolean shown = !isGemShown();
        if (shown) {
            showGemPrompt(moneyText, crystalText, actionText);
        }
        return !shown;
    }

    /**
     * The counter shows the next level: an item at level 3 shows "+4". The icon moves to the left
     * quarter, and the arrow in the middle points from it to the counter; onFinished goes to the
     * progress bar, which runs it when full.
     */
    public void playUpgrade(Runnable onFinished) {
        statsView.setVisible(false);
        ammoLabel.setVisible(false);
        upgradeButton.hide();
        progress.start(onFinished);
        arrow.setVisible(true);
        counter.show(item.getIconName(), "+" + (item.getLevel() + 1));
        counter.show();
        iconView.setPosition(contentArea.getWidth() * 0.25f, contentArea.getHeight() / 2, Align.center);
    }

    /**
     * resetAfterFlash puts the icon back in the centre and hides the arrow and counter before the
     * flash plays.
     */
    public void flashResult(boolean success) {
        resetAfterFlash();
        flash.setColor(success ? Color.GREEN : Color.RED);

        // Snaps to 10 by 10 at 0.8 alpha and shows, then grows to 300 while fading to zero over
        // the same duration, then hides.
        flash.addAction(Actions.sequence(
                Actions.sizeTo(10, 10),
                Actions.alpha(0.8f),
                Actions.show(),
                Actions.parallel(
                        Actions.sizeTo(flashSize, flashSize, flashDuration),
                        Actions.alpha(0, flashDuration)
                ),
                Actions.hide()
        ));
    }

    private void resetAfterFlash() {
        descriptionLabel.setColor(Color.WHITE);
        arrow.setVisible(false);
        counter.hide();
        iconView.setPosition(contentArea.getWidth() / 2, contentArea.getHeight() / 2, Align.center);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // sizeTo grows the image from its position corner, so re-centring every frame keeps the
        // flash expanding around the content centre.
        flash.setPosition(contentArea.getWidth() / 2, contentArea.getHeight() / 2, Align.center);
    }
}
