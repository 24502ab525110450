/*
 * Detail panel for active skills that blanks the upgrade button's text and puts a coin-cost
 * display over it, plus an MP cost label in the bottom-left corner. refresh() fills both from the
 * current item, which is cast to ActiveSkill without a check.
 */
package com.bradario.dungeon.skills;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.gameplay.FontStyles;
import com.bradario.dungeon.controls.CoinDisplay;
import com.bradario.dungeon.hero.model.ActiveSkill;

public class ManaPanel extends ItemDetailPanel {

    private CoinDisplay overlay = new CoinDisplay(true);
    private Label manaLabel = new Label("MP: 0", FontStyles.outlineStyle);

    public ManaPanel() {
        manaLabel.setPosition(40, 40, Align.bottomLeft);
        manaLabel.setAlignment(Align.bottomLeft);
        // Centered on the upgrade button and made untouchable on the next line, so presses pass
        // through to the button beneath.
        overlay.setPosition(upgradeButton.getX(Align.center), upgradeButton.getY(Align.center), Align.center);
        overlay.setTouchable(Touchable.disabled);

        addActor(manaLabel);
        addActor(overlay);
    }

    @Override
    public void refresh() {
        super.refresh();

        if (hasItem()) {
            // This cast throws ClassCastException if the item is not an ActiveSkill.
            ActiveSkill activeSkill = (ActiveSkill) item;
            upgradeButton.label.setText("");
            // A maxed skill hides the cost and leaves the blanked button.
            overlay.setVisible(!item.isMaxed());
            overlay.setValue(activeSkill.getUpgradeCost() + "");
            manaLabel.setText("MP:" + activeSkill.getManaCost().getValue());
        }
    }

}
