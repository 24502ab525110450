/*
 * Builds a one-row table that holds a coin image and a text label, with their order set by a
 * constructor flag. The second constructor runs the first and then changes only the image region.
 * setValue changes only the label text.
 */
package com.bradario.dungeon.controls;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.gameplay.FontStyles;

// Coin icon with a value; leftAlign puts the icon before the value, else after it
public class CoinDisplay extends Table {
    public Label valueLabel = new Label("1234", FontStyles.outlineStyle);
    public ControlImage coinIcon = new ControlImage("bitcoin");

    public CoinDisplay(boolean leftAlign) {
        if (leftAlign) {
            // minSize takes the image's own width and height, so the cell never shrinks below the
            // icon.
            add(coinIcon).minSize(coinIcon.getWidth(), coinIcon.getHeight());
            add(valueLabel);
        } else {
            add(valueLabel);
            add(coinIcon).minSize(coinIcon.getWidth(), coinIcon.getHeight());
        }

    }

    public CoinDisplay(String coinIcon, boolean leftAlign) {
        this(leftAlign);

        // This runs after this(leftAlign) has already placed the image in its cell, so only the
        // region it draws changes and the layout order stays the same.
        this.coinIcon.withRegion(coinIcon);
    }

    public void setValue(String t) {
        this.valueLabel.setText(t);
    }
}
