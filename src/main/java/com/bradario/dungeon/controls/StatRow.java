/*
 * A row that shows an icon, a coloured bar laid over it, a count label centred on the bar and a
 * left-aligned caption. The bar's fill comes from scaling its region horizontally to value/max.
 * The count text is rebuilt in one reused StringBuilder, either as value, separator and max, or as
 * a single level number.
 */
package com.bradario.dungeon.controls;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.common.MessageKeys;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.scene.RegionActor;
import com.bradario.dungeon.gameplay.FontStyles;

public class StatRow extends BaseGroup {
    public ControlImage icon;
    public RegionActor bar;
    public Label countLabel = new Label("1/1", FontStyles.outlineStyle);
    public Label captionLabel = new Label("", FontStyles.outlineStyle);
    /**
     * Reused on every update; setLength(0) clears it first, so its starting text is never shown.
     */
    private StringBuilder digits = new StringBuilder("9999999");

    public StatRow(String caption, Color color, String iconName, String barSprite) {
        icon = new ControlImage(iconName);
        bar = new RegionActor(barSprite);
        captionLabel.setText(caption);

        captionLabel.setAlignment(Align.left);

        captionLabel.setPosition(icon.getX(Align.left) + 15, icon.getY(Align.center));

        icon.setColor(Color.BLACK);
        bar.setPosition(icon.getX(Align.center), icon.getY(Align.center), Align.center);
        // Zero horizontal scale means the bar starts empty until a progress value is set.
        bar.setRegionScale(0, 1);
        bar.setColor(color);

        countLabel.setAlignment(Align.center);
        countLabel.setPosition(bar.getX(Align.center), bar.getY(Align.center), Align.center);

        addActor(icon);
        addActor(bar);
        addActor(countLabel);
        addActor(captionLabel);

        // Width runs from the group origin to the icon's right edge, and height is the icon's
        // height.
        setSize(icon.getX(Align.right), icon.getHeight());
    }

    public void setCaption(String caption) {
        captionLabel.setText(caption);
    }

    public void setProgressLabeled(float value, float max, int realLevel) {
        // For example, value 30 and max 120 scale the bar to 0.25 of its width. max must be
        // non-zero to give a finite scale.
        bar.setRegionScale(value / max, 1);
        digits.setLength(0);
        // -1 selects the fraction form, with values truncated to int: value 7.9 and max 10 give 7,
        // the separator, then 10. Any other realLevel is shown on its own.
        if (realLevel == -1) {
            digits.append((int) value);
            digits.append(MessageKeys.pathSeparator);
            digits.append((int) max);
        } else
            digits.append(realLevel);
        countLabel.setText(digits);
    }

    /**
     * Always uses the fraction form.
     */
    public void setProgress(float value, float max) {
        setProgressLabeled(value, max, -1);
    }
}
