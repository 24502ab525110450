/*
 * Builds a fixed 60-unit square badge: a round cell background, an item icon scaled to fit and
 * centred on it, and a "+level" label in the bottom-right corner.
 */
package com.bradario.dungeon.skills;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.gameplay.FontStyles;

public class IconBadge extends BaseGroup {
    /**
     * Side length for every badge; the background size, the icon's fit box and the group's own
     * size all come from it.
     */
    static float size = 60;
    ControlImage background = new ControlImage("cell_round");
    ControlImage icon;
    Label levelLabel;

    public IconBadge(String iconName, float level) {
        super();

        icon = new ControlImage(iconName);
        // The level is truncated, not rounded: 2.7 shows as "+2".
        levelLabel = new Label("+" + (int) level, FontStyles.outlineStyle);

        background.setSize(size, size);
        icon.scaleToFit(size, size);

        setSize(size, size);

        icon.setPosition(background.getX(Align.center), background.getY(Align.center), Align.center);
        levelLabel.setAlignment(Align.bottomRight);
        // The label's bottom-right corner sits 5 units in from the background's right and bottom
        // edges.
        levelLabel.setPosition(background.getX(Align.right) - 5, background.getY() + 5, Align.bottomRight);

        addActor(background);
        addActor(icon);
        addActor(levelLabel);
    }
}
