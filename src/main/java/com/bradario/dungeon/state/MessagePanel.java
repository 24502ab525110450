/*
 * Shows an icon centred in the panel with a text label beside it.
 */
package com.bradario.dungeon.state;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.gameplay.FontStyles;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.scene.ControlImage;

public class MessagePanel extends BaseGroup {

    public ControlImage icon = new ControlImage();
    private Label label = new Label("", FontStyles.outlineStyle);

    public MessagePanel() {
        addActor(icon);
        addActor(label);
    }

    public void show(String url, String text) {
        icon.withRegion(url);
        // Icons that already fit keep their size; only larger ones are scaled down to the panel.
        if(icon.getWidth()>getWidth()||icon.getHeight()>getHeight()){
            icon.scaleToFit(getWidth(), getHeight());
        }
        icon.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        label.setText(text);
        label.setAlignment(Align.center);
        // The label's bottom-right corner is put at the icon's bottom-right corner, so the text
        // ends at the icon's right edge.
        label.setPosition(icon.getX(Align.right), icon.getY(), Align.bottomRight);
    }
}
