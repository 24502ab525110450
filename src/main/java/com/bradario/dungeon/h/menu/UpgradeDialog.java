/*
 * Builds a hidden 300 by 500 portal dialog: a level row with a power icon, then battle, map and
 * hell buttons stacked in a table, and a close button at the top-right. It only lays out and
 * exposes the controls; UpgradeDialogPresenter fills the level label and attaches the button
 * actions.
 */
package com.bradario.dungeon.h.menu;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.common.GameUtils;
import com.bradario.dungeon.common.MessageKeys;
import com.bradario.dungeon.gameplay.FontStyles;
import com.bradario.dungeon.lang.Translator;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.scene.ButtonActor;
import com.bradario.dungeon.scene.ControlImage;

public class UpgradeDialog extends BaseGroup {

    /**
     * Padding used only around the power icon and the level label.
     */
    private static float PADDING = 5f;
    public ButtonActor battleButton = new ButtonActor("upgrade_btn", FontStyles.outlineStyle, Translator.get(MessageKeys.battleKey));
    public ButtonActor mapButton = new ButtonActor("upgrade_btn", FontStyles.outlineStyle, Translator.get(MessageKeys.mapKey));
    public ButtonActor hellButton = new ButtonActor("sell_btn", FontStyles.outlineStyle, Translator.get(MessageKeys.hellKey));
    public Label levelLabel = new Label("1", FontStyles.outlineStyle);
    public ControlImage closeButton = new ControlImage("close_btn");

    public UpgradeDialog() {
        super(300, 500);

        GameUtils.addQuadBackground(this);

        Table root = new Table();
        root.setSize(getWidth(), getHeight());

        // The frame is added as a plain child of the table, not as a cell, so the table's layout
        // does not move it and it stays at the origin at full dialog size.
        ControlImage background = new ControlImage("gui_back", 20, 20, 20, 20, getWidth(), getHeight());
        root.addActor(background);

        Table levelTable = new Table();
        levelTable.add(new ControlImage("power")).pad(PADDING);
        levelTable.add(levelLabel).pad(PADDING);
        root.add(levelTable);
        root.row();
        // Each portal button gets its own row with 20 units of padding on every side.
        root.add(battleButton).pad(20).row();
        root.add(mapButton).pad(20).row();
        root.add(hellButton).pad(20).row();

        // The close button's bottom-right corner sits on the right edge 4 units below the top, so
        // the button overhangs the top-right corner.
        closeButton.setPosition(getWidth(), getHeight() - 4, Align.bottomRight);
        GameUtils.addCloseOnClick(closeButton, this);

        addActor(root);
        addActor(closeButton);
        // The dialog starts hidden until the presenter's show is called.
        hide();
    }

}
