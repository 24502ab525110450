/*
 * Window for a boss map point. It titles itself from a translation or the display name, lists
 * item-quality chances as text, and fills a scrollable ribbon with one icon tile per drop and its
 * chance. refresh casts the model to BossPointModel, so it must only be opened on boss points;
 * MapScreen registers it under MapTypes.bossId. Pressing battle hands the point to DungeonData and
 * navigates to the current level.
 */
package com.bradario.dungeon.map;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;
import com.bradario.dungeon.common.GameUtils;
import com.bradario.dungeon.common.MessageKeys;
import com.bradario.dungeon.common.ScreenNavigator;
import com.bradario.dungeon.data.JsonData;
import com.bradario.dungeon.data2.ThingWrapper;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.gameplay.FontStyles;
import com.bradario.dungeon.lang.Translator;
import com.bradario.dungeon.world.DungeonData;

public class BossInfoDialog extends BasePointWindow {
    private Table rewardTable = new Table();

    public BossInfoDialog() {
        super(600, 400);

        // The ribbon image is anchored by its top-left corner at the dialog's origin, so it hangs
        // below the dialog body, and the scroll pane sits 10 pixels inside it.
        float rewardRibbonHeight = 150;
        ControlImage backImage = new ControlImage("gui_back", 20, 20, 20, 20, getWidth(), rewardRibbonHeight);
        backImage.setPosition(0, 0, Align.topLeft);
        addActor(backImage);

        rewardTable.align(Align.left);
        ScrollPane sp = new ScrollPane(rewardTable);
        sp.setSize(getWidth() - 20, backImage.getHeight() - 20);
        sp.setPosition(10, -10, Align.topLeft);
        addActor(sp);
    }

    @Override
    public void refresh() {
        super.refresh();
        // A translation keyed by the point id wins; when none exists the display name is shown as the
        // title.
        String label = model.id;
        if (Translator.has(label))
            label = Translator.get(label);
        else
            label = model.getDisplayName();
        titleLabel.setText(label);
        descLabel.setText(buildDropText());
        battleButton.setVisible(true);
        captureFlagIcon.setVisible(false);


        // Old tiles are cleared first; without this, each refresh would append another copy of
        // every drop.
        rewardTable.clear();
        ObjectMap<String, Float> rewards = ((BossPointModel) model).getDropChances();
        for (ObjectMap.Entry<String, Float> e : rewards) {
            // The drop key names a ThingWrapper record whose uiSprite becomes the tile's icon.
            ThingWrapper item = JsonData.get(ThingWrapper.class, e.key);
            ControlImage icon = new ControlImage(item.uiSprite);
            Label chance = new Label(GameUtils.roundToDecimals(e.value, 2) + "%", FontStyles.outlineStyle);
            // Tiles are at least 80 wide and exactly 80 tall; the icon is then scaled to fit and
            // centred in the tile.
            float width = Math.max(icon.getWidth(), 80);
            float height = 80;
            Group g = new BaseGroup(width, height);
            ControlImage holder = new ControlImage("gui_holder", 20, 20, 20, 20, width, height);
            g.addActor(holder);
            g.addActor(icon);
            g.addActor(chance);
            icon.scaleToFit(width, height);
            icon.setPosition(width / 2, height / 2, Align.center);
            rewardTable.add(g).minSize(width, height).pad(15);
        }
    }

    @Override
    protected void addStatRows() {
        statsTable.add(powerIcon).pad(5);
        statsTable.add(costLabel).pad(5);
    }

    @Override
    protected void onBattle() {
        GameUtils.logMessage(model.toString());
        BossPointModel bossPoint = (BossPointModel) model;
        DungeonData.INS.fromCellInfo(bossPoint);
        ScreenNavigator.goToCurrentLevel();
    }

    private String buildDropText() {
        String text = "";
        BossPointModel b = (BossPointModel) model;
        // Each quality line reads as key(value%), one per line, under a translated heading.
        text += Translator.get(MessageKeys.itemQualityKey) + ":\n";
        for (ObjectMap.Entry<String, Float> e : b.getQualityChances()) {
            text += e.key + "(" + e.value + "%)\n";
        }
        return text;
    }
}
