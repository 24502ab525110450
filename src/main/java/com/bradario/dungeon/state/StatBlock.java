/*
 * Holds base stats by key and sets of modifier stats grouped under a source key, and combines them
 * into totals. Flat and percent parts are summed separately, and modifiers are matched by
 * Stat.name rather than by map key.
 */
package com.bradario.dungeon.state;

import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;

public class StatBlock {
    //base block values
    private ObjectMap<String, Stat> baseStats = new ObjectMap<>();
    //applied from external sources
    private ObjectMap<String, OrderedMap<String, Stat>> modifiers = new ObjectMap<>();

    public void addModifiers(String key, OrderedMap<String, Stat> stats) {
        // Putting the same key again replaces that source's earlier modifiers instead of adding to
        // them.
        modifiers.put(key, stats);
    }

    public void putModifiers(ObjectMap<String, OrderedMap<String, Stat>> list) {
        modifiers.putAll(list);
    }

    public void removeModifiers(String key) {
        modifiers.remove(key);
    }

    public Stat getBaseStat(final String stat) {
        if (baseStats.containsKey(stat)) {
            return baseStats.get(stat);
        }
        return null;
    }

    public float getTotal(String stat) {
        float flat = getFlatBase(stat);
        float percent = getPercentBase(stat);

        for (OrderedMap<String, Stat> values : modifiers.values()) {
            for (Stat entry : values.values()) {
                if (entry.name.equals(stat)) {
                    if(entry.isPercent()) {
                        percent += entry.getValue();
                    } else {
                        flat += entry.getValue();
                    }
                }
            }
        }
        // Percent scales the summed flat value: flat 20 with 15 percent gives 20/100 * 15 + 20 =
        // 23.
        return flat/100f * percent + flat;
    }

    public float getPercentBonus(String stat) {
        float percent = getPercentBase(stat);
        for (OrderedMap<String, Stat> values : modifiers.values()) {
            for (Stat entry : values.values()) {
                // Flat entries are skipped, so only the summed percent is returned.
                if (entry.name.equals(stat)&&entry.isPercent()) {
                    percent += entry.getValue();
                }
            }
        }
        return percent;
    }

    private float getFlatBase(String stat) {
        Stat ref = getBaseStat(stat);
        // A base stat counts only toward the part its type names; a missing one adds 0.
        if(ref!=null&&!ref.isPercent()){
            return ref.getValue();
        }
        return 0f;
    }

    private float getPercentBase(String stat) {
        Stat ref = getBaseStat(stat);
        if(ref!=null&&ref.isPercent()){
            return ref.getValue();
        }
        return 0f;
    }

    @Override
    public String toString() {
        return "Stats{" +
                "base=" + baseStats +
                ", modifiers=" + modifiers +
                '}';
    }

    public void setBaseStat(String key, Stat stat) {
        baseStats.put(key,stat);
    }

    public void setBaseStats(ObjectMap<String, Stat> baseStats) {
        // Merges into the current map, so keys absent from the argument are kept.
        this.baseStats.putAll(baseStats);
    }
}
