/*
 * Builds a small marker table for a map point once, at construction, stacking bottom-aligned rows.
 * A captured non-boss point gets a capture flag, every point gets its type's sprite, uncaptured
 * points and all bosses get a power-and-cost row, and captured mines get a level row. No method
 * updates it later.
 */
package com.bradario.dungeon.map;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.gameplay.FontStyles;
import com.bradario.dungeon.scene.ControlImage;

public class PointInfoTable extends Table {
    public ControlImage captureFlag = new ControlImage("capture_flag");
    public ControlImage pointIcon = new ControlImage("bitcoin");
    public ControlImage powerIcon = new ControlImage("power");
    public Label valueLabel = new Label("100", FontStyles.outlineStyle);
    public Label levelLabel = new Label("LV 1", FontStyles.outlineStyle);

    private Table statsTable = new Table();

    public PointInfoTable(PointModel model) {
        setSize(150, 150);
        align(Align.bottom);

        boolean boss = model.getType().equals(MapTypes.bossId);
        boolean mine = model.getType().equals(MapTypes.mineId);
        // Bosses never show a flag, even when captured.
        if (model.isCaptured() && !boss) {
            add(captureFlag);
            row();
        }

        pointIcon.setOrigin(Align.center);
        // The point's type is also the name of its sprite.
        pointIcon.withRegion(model.getType());
        add(pointIcon);

        //uncaptured points and bosses show their cost
        if (!model.isCaptured() || boss) {
            valueLabel.setText("" + model.getCost());
            row();
            statsTable.add(powerIcon);
            statsTable.add(valueLabel);
            add(statsTable);
        }

        //a captured mine shows its level
        if (model.isCaptured() && mine) {
            row();
            add(levelLabel);
            // The cast assumes any point whose type is the mine id is a MinePointModel, and any
            // other class throws ClassCastException here.
            levelLabel.setText(((MinePointModel) model).getLevelText());
        }
    }
}
