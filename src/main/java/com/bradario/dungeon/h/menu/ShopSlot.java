/*
 * Builds one shop cell for a ThingModel. The item name is at the top, the price button at the
 * bottom, and the item icon sits centred between them. All positions are measured against the slot
 * background, and the group takes the background's size, so the cell can be laid out like a single
 * fixed-size actor.
 */
package com.bradario.dungeon.h.menu;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.gameplay.FontStyles;
import com.bradario.dungeon.controls.UpgradeButtonView;
import com.bradario.dungeon.hero.model.ThingModel;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.scene.ControlImage;

public class ShopSlot extends BaseGroup {
    ControlImage slotBackground = new ControlImage("shop_slot", 90, 90,
            100, 100, 300, 300);
    Label nameLabel = new Label("", FontStyles.outlineStyle);
    UpgradeButtonView priceView = new UpgradeButtonView(true);
    ControlImage iconButton;

    public ShopSlot(ThingModel thing) {
        nameLabel.setText(thing.getBaseName());
        nameLabel.setAlignment(Align.top);
        nameLabel.setPosition(slotBackground.getWidth() / 2, slotBackground.getHeight() - 10,
                Align.top);

        // The price button's bottom edge sits 10 units above the slot's bottom and is centred
        // horizontally.
        priceView.setPosition(slotBackground.getWidth() / 2f, 10, Align.bottom);
        priceView.setValue(thing.getShopPrice() + "");

        float slotX = 0;
        // The icon's centre is the midpoint between the name label's y and the price button's top,
        // lowered by 20; for example, a label y of 280 and a price top of 60 give 170 - 20 = 150.
        float slotY = (nameLabel.getY() + priceView.getY(Align.top)) / 2f - 20;
        iconButton = new ControlImage(thing.getIconName());
        float gap = 50;
        // Only icons wider than the slot minus the 50-unit gap are scaled, and they are fit into
        // that width and a height of 200; smaller icons keep their size.
        if (iconButton.getWidth() + gap > slotBackground.getWidth()) {
            //Resize large icons
            iconButton.scaleToFit(slotBackground.getWidth() - gap, 200);
        }
        iconButton.setPosition(slotX + slotBackground.getWidth() / 2, slotY, Align.center);

        // The add order sets the draw order: background first, then name and icon, and the price
        // button last, on top.
        addActor(slotBackground);
        addActor(nameLabel);
        addActor(iconButton);


        addActor(priceView);

        // Size is set last from the background, so the children's positions are already relative
        // to a slot of this size.
        setSize(slotBackground.getWidth(), slotBackground.getHeight());
    }
}
