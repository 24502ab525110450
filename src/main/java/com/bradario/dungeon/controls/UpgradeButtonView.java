/*
 * Places a CoinDisplay price, centred, over a button image. Neither child takes touches, so touch
 * handling has to be on this group or on something behind it.
 */
package com.bradario.dungeon.controls;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.scene.ControlImage;

/**
 * Upgrade button with a price display centered on top of it.
 */
public class UpgradeButtonView extends BaseGroup {

    public ControlImage upgradeButton = new ControlImage("upgrade_btn");
    public CoinDisplay priceView;

    public UpgradeButtonView(boolean iconLeft) {
        priceView = new CoinDisplay(iconLeft);

        addActor(upgradeButton);
        addActor(priceView);

        upgradeButton.setTouchable(Touchable.disabled);
        // The price is centred on the button's centre, which is read after the button is added at
        // the group origin.
        priceView.setPosition(upgradeButton.getX(Align.center), upgradeButton.getY(Align.center), Align.center);
        priceView.setTouchable(Touchable.disabled);
        // The group's size matches the button, so the group's bounds cover the whole button image.
        setSize(upgradeButton.getWidth(), upgradeButton.getHeight());
    }

    public void setValue(String value) {
        priceView.setValue(value);
    }
}
