/*
 * Fills a table with one IconBadge per stat, taking the sprite from the item data looked up by the
 * stat's name and the badge level from the stat's value.
 */
package com.bradario.dungeon.skills;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.bradario.dungeon.data.JsonData;
import com.bradario.dungeon.data2.ItemData;
import com.bradario.dungeon.state.Stat;

public class UpgradeGrid extends Table {
    static float cellSize = 120;

    public UpgradeGrid() {
        super();
        setSize(cellSize, cellSize);
        align(Align.bottomLeft);
    }

    public void setUpgrades(Array<Stat> items) {
        // Drops the previous badges before rebuilding.
        clear();
        for (int i = 0; i < items.size; i++) {
            Stat stat = items.get(i);
            ItemData data = JsonData.get(ItemData.class, stat.name);
            IconBadge actor = new IconBadge(data.sprite, stat.getValue());
            add(actor);
            // A row break follows each even index, so four stats give rows of one, two and one
            // badges.
            if (i % 2 == 0) {
                row();
            }
        }
    }
}
