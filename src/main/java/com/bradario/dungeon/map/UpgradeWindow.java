/*
 * A 600 by 400 point window for points that unlock an item or an ability. refresh picks the unlock
 * icon and the show button's action from the model's label, and the show button takes the battle
 * button's place once the point is captured.
 */
package com.bradario.dungeon.map;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.common.MessageKeys;
import com.bradario.dungeon.data.JsonData;
import com.bradario.dungeon.data2.Ability;
import com.bradario.dungeon.data2.ItemData;
import com.bradario.dungeon.ui.hud.HudLayer;
import com.bradario.dungeon.lang.Translator;
import com.bradario.dungeon.gameplay.FontStyles;
import com.bradario.dungeon.scene.ButtonActor;
import com.bradario.dungeon.scene.ControlImage;

public class UpgradeWindow extends BasePointWindow {
    private ControlImage unlockIcon = new ControlImage("max_health");
    private ButtonActor showButton = new ButtonActor("upgrade_btn", FontStyles.outlineStyle, Translator.get(MessageKeys.showKey));

    public UpgradeWindow() {
        super(600, 400);
        addActor(unlockIcon);
        addActor(showButton);
        // Centres the extra button exactly over the inherited battleButton, so the two share one
        // spot and their visibility decides which one is seen.
        showButton.setPosition(battleButton.getX(Align.center), battleButton.getY(Align.center), Align.center);
        // Halving the height and anchoring the bottom at the frame's centre keeps the text in the
        // upper half. The 200-high frame gives a 100-high label, and the icon sits 200 / 4 = 50
        // above the frame bottom, the middle of the lower half.
        descLabel.setSize(descLabel.getWidth(), outerFrame.getHeight() / 2);
        descLabel.setPosition(outerFrame.getX(Align.center), outerFrame.getY(Align.center), Align.bottom);
        unlockIcon.setPosition(outerFrame.getX(Align.center), outerFrame.getY() + outerFrame.getHeight() / 4, Align.center);
    }

    @Override
    public void refresh() {
        super.refresh();
        // Replaces the point's display name that super.refresh() just set.
        titleLabel.setText(Translator.get(MessageKeys.openWindowNameKey));
        // The cast requires open() to have been given an OpenPointModel, and any other model
        // throws here.
        OpenPointModel openModel = (OpenPointModel) model;
        String label = openModel.getLabel();
        // Any label containing ps_ anywhere counts as an item, and every other label is looked up
        // as an Ability.
        boolean isItem = label.contains("ps_");
        String text = Translator.has(label) ? Translator.get(label) : label;
        descLabel.setText(text);

        // Cleared on every refresh so only the handler for the current label stays attached.
        showButton.clearListeners();
        if (isItem) {
            ItemData itemData = JsonData.get(ItemData.class, label);
            unlockIcon.withRegion(itemData.sprite);
            showButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    HudLayer.getInstance().getStatus().showListTab();
                }
            });
        } else {
            Ability ability = JsonData.get(Ability.class, label);
            unlockIcon.withRegion(ability.uiSprite);
            showButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    HudLayer.getInstance().getStatus().showDragTab();
                }
            });
        }
        // the button is only shown once the point is captured
        showButton.setVisible(openModel.isCaptured());
    }
}
