/*
 * Builds a 500x200 panel with two upgrade cards, for body and damage, stacked with a thin divider
 * between them, plus a close button wired through GameUtils. The panel starts hidden, and the
 * cards show fixed level and cost numbers set in the constructor. Each card lays out name and
 * level labels beside a cost row drawn over an upgrade button image.
 */
package com.bradario.dungeon.h.menu;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.common.GameUtils;
import com.bradario.dungeon.common.MessageKeys;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.gameplay.FontStyles;
import com.bradario.dungeon.lang.Translator;

public class GymDialog extends BaseGroup {
    public UpgradeCard firstCard = new UpgradeCard(Translator.get(MessageKeys.bodyKey));
    public UpgradeCard secondCard = new UpgradeCard(Translator.get(MessageKeys.damageKey));
    public ControlImage closeButton = new ControlImage("close_btn");
    /**
     * Built in the constructor, once super(500, 200) has set the width it is sized from.
     */
    public ControlImage divider;

    public GymDialog() {
        super(500, 200);
        divider = new ControlImage("white_quad", 1, 1, 1, 1, getWidth() - 50, 3);
        GameUtils.addQuadBackground(this);

        Table frame = new Table();
        frame.setSize(getWidth(), getHeight());

        ControlImage backPanel = new ControlImage("gui_back", 20, 20, 20, 20, getWidth(), getHeight());

        frame.addActor(backPanel);

        // Each card gets at least half the height less 10, which is 90 px of 200, leaving room for
        // the 3 px divider: 90 + 3 + 90 = 183.
        frame.add(firstCard)
                .minSize(getWidth(), getHeight() / 2f - 10)
                .row();
        frame.add(divider)
                .row();
        frame.add(secondCard)
                .minSize(getWidth(), getHeight() / 2f - 10);

        addActor(frame);

        firstCard.setStats(15, 3456);
        secondCard.setStats(23, 6758);

        // Anchored by its bottom-right corner 4 px below the top edge, so the button sits on the
        // panel's top-right corner and mostly above it.
        closeButton.setPosition(getWidth(), getHeight() - 4, Align.bottomRight);
        addActor(closeButton);
        GameUtils.addCloseOnClick(closeButton, this);

        hide();
    }

    /**
     * A card whose cost row places the upgrade button as a free child behind the cost label and
     * coin icon rather than in a cell.
     */
    public static class UpgradeCard extends Table {
        public Label nameLabel = new Label("body", FontStyles.outlineStyle);
        public Label levelLabel = new Label("LV 10", FontStyles.outlineStyle);
        public ControlImage upgradeButton = new ControlImage("upgrade_btn", 20, 20, 20, 20, 250, 60);
        public Label costLabel = new Label("1234", FontStyles.outlineStyle);
        public ControlImage coinIcon = new ControlImage("bitcoin");

        public UpgradeCard(String upgradeName) {
            setSize(200, 200);

            //setup content
            nameLabel.setText(upgradeName);

            Table labels = new Table();
            labels.add(nameLabel).row();
            labels.add(levelLabel);

            Table costTable = new Table();
            // addActor skips the cell layout, so the button keeps its 250x60 size at the row's
            // origin; the cell added below sizes the row to match it.
            costTable.addActor(upgradeButton);
            costTable.add(costLabel);
            costTable.add(coinIcon);

            //build UI
            add(labels).minWidth(200);

            add(costTable).minSize(upgradeButton.getWidth(), upgradeButton.getHeight());

            //Disable touches on the cost label and coin icon
            costLabel.setTouchable(Touchable.disabled);
            coinIcon.setTouchable(Touchable.disabled);
        }

        /**
         * For example, setStats(15, 3456) shows the translated level word followed by " 15" and
         * the cost "3456".
         */
        public void setStats(int level, int coinCost) {
            levelLabel.setText(Translator.get(MessageKeys.levelKey) + " " + level);
            costLabel.setText("" + coinCost);
        }
    }
}
