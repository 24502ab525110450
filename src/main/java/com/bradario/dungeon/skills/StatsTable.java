/*
 * Lays out six hero stats as name/value rows in a two-column table, over two mirrored background
 * halves. The constructor builds one StatRow per entry of the ordered label map and fills the
 * values once; updateValues must be called again to show later changes to the hero's stats. The
 * hero is read from the profile once, at construction.
 */
package com.bradario.dungeon.skills;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.bradario.dungeon.common.GameUtils;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.gameplay.FontStyles;
import com.bradario.dungeon.hero.model.Hero;
import com.bradario.dungeon.hero.model.StatIds;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.state.StatBlock;

import java.util.Iterator;

/**
 * Table with hero stats (hp, mp, damage, defense, dodge, crit).
 */
public class StatsTable extends Table {

    /**
     * map of labels
     */
    private static ObjectMap<String, String> statLabels = new OrderedMap<String, String>();

    static {
        // OrderedMap keeps insertion order, so rows come out as hp, mp, dmg, def, dodge, crit; the
        // values are the short names shown on screen.
        statLabels.put(StatIds.hp, "hp");
        statLabels.put(StatIds.mp, "mp");
        statLabels.put(StatIds.damage, "dmg");
        statLabels.put(StatIds.defense, "def");
        statLabels.put(StatIds.dodge, "dodge");
        statLabels.put(StatIds.critChance, "crit");
    }

    /**
     * Stats in this list show their percent bonus with a "%" suffix; all others show their total.
     */
    private static Array<String> percentStats = new Array<String>(new String[]{StatIds.dodge, StatIds.critChance});

    private Array<StatRow> rows = new Array<StatRow>();

    private PlayerProfile profile;
    private Hero hero;

    public StatsTable(PlayerProfile profile, float width, float height) {
        super();
        setSize(width, height);
        this.profile = profile;
        hero = profile.getHero();

        // Two copies of the same nine-patch, each just over half the table wide; the second is
        // turned 180 degrees about its centre and starts 3 units left of the middle, so the halves
        // overlap slightly and mirror each other.
        ControlImage divider = new ControlImage("stats", 120, 120, 50, 50, getWidth() / 2 + 5, getHeight());
        ControlImage divider2 = new ControlImage("stats", 120, 120, 50, 50, getWidth() / 2 + 5, getHeight());
        divider2.setOrigin(Align.center);
        divider2.setRotation(180);
        addActor(divider);
        addActor(divider2);
        divider2.setPosition(getWidth() / 2 - 3, 0, Align.bottomLeft);

        Iterator<ObjectMap.Entry<String, String>> iterator = statLabels.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            ObjectMap.Entry<String, String> entry = iterator.next();
            String statName = entry.key;
            String statDisplay = entry.value;

            StatRow row = new StatRow(statName, statDisplay, 250);

            rows.add(row);

            // A new table row begins before each even index, giving three rows of two: hp/mp,
            // dmg/def and dodge/crit.
            if (index % 2 == 0) {
                row();
            }
            index++;
            add(row).padLeft(10).padRight(10).padBottom(5).padTop(5);
        }

        updateValues();
    }


    public void updateValues() {
        StatBlock stats = hero.getStats();
        for (StatRow row : rows) {
            // contains with true compares by reference; this matches because row keys and
            // percentStats both hold the same StatIds constants.
            if (percentStats.contains(row.statKey, true)) {
                row.valueLabel.setText(GameUtils.formatFloat(stats.getPercentBonus(row.statKey)) + "%");
            } else {
                row.valueLabel.setText(GameUtils.formatFloat(stats.getTotal(row.statKey)));
            }
        }
    }

    public static class StatRow extends BaseGroup {
        public Label nameLabel;
        public Label valueLabel;
        public String statKey;

        public StatRow(String statKey, String statDisplay, float labelsOffset) {

            nameLabel = new Label("name", FontStyles.outlineStyle);
            valueLabel = new Label("0", FontStyles.outlineStyle);

            this.statKey = statKey;

            nameLabel.setAlignment(Align.left);
            nameLabel.setText(statDisplay);

            valueLabel.setAlignment(Align.right);

            // The value label's right edge is placed at labelsOffset (250 here), so values line up
            // right-aligned while names start at the left.
            valueLabel.setPosition(labelsOffset, 0, Align.bottomRight);

            addActor(nameLabel);
            addActor(valueLabel);
            fitToChildren();

        }

    }

}
