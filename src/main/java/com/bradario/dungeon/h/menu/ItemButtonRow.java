/*
 * Extends the item detail window with a price button centred in its footer. setItem swaps the
 * button's click handler and then loads the item through the base window. refresh redraws the base
 * content and then rewrites the button label from the item's shop price.
 */
package com.bradario.dungeon.h.menu;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.controls.ItemDetailWindow;
import com.bradario.dungeon.controls.UpgradeButtonView;
import com.bradario.dungeon.hero.model.ThingModel;

/**
 * Item detail window with a price button placed in its footer.
 */
public class ItemButtonRow extends ItemDetailWindow {
    private UpgradeButtonView itemButton = new UpgradeButtonView(true);

    public ItemButtonRow() {
        footer.addActor(itemButton);
        // The button is centred on the footer's centre point as the footer stands at construction
        // time; it is not repositioned if the footer later moves or resizes.
        itemButton.setPosition(footer.getX(Align.center), footer.getY(Align.center), Align.center);
    }

    public void setItem(ThingModel thingModel, ClickListener listener) {
        // Clearing first leaves only the newest listener, so calling setItem repeatedly does not
        // stack click handlers from earlier items.
        itemButton.clearListeners();
        itemButton.addListener(listener);
        super.setItem(thingModel);
    }

    @Override
    public void refresh() {
        super.refresh();
        // The price is read from the item field held by the base window, so it follows whatever
        // item setItem last passed in.
        itemButton.setValue("" + item.getShopPrice());
    }
}
