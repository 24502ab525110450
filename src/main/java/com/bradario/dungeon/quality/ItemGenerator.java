package com.bradario.dungeon.quality;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.bradario.dungeon.common.GameUtils;
import com.bradario.dungeon.data.JsonData;
import com.bradario.dungeon.data2.ThingWrapper;
import com.bradario.dungeon.hero.model.ThingModel;
import com.bradario.dungeon.state.Stat;

/**
 * Rolls a random item's quality, stats and passives from generator data and the item's own stat
 * tables.
 */
public class ItemGenerator {
    private static ItemGenerator instance;
    //qualities from lowest to highest, used to scale the stat ranges
    private static Array<String> QUALITY_ORDER = new Array(new String[]{"B", "A", "S", "R"});

    private GeneratorData data;

    public static ItemGenerator getInstance() {
        if (instance == null) {
            // Loaded lazily once; later calls reuse the same data.
            instance = new ItemGenerator(JsonData.get(GeneratorData.class, "thing_generator"));
        }
        return instance;
    }

    public ItemGenerator(GeneratorData data) {
        this.data = data;
    }

    public ThingModel generateFor(String thingId, ObjectMap<String, Float> qualityWeights) {
        //pick quality
        String qualityKey = GameUtils.pickWeighted(qualityWeights);
        // The picked key must exist in data.qualities, otherwise a null setting reaches
        // generateStats.
        return ThingModel.create(thingId, qualityKey, generateStats(data.qualities.get(qualityKey),
                JsonData.get(ThingWrapper.class, thingId)));
    }

    public ThingModel generateByKey(String thingId, String qualityKey) {
        return ThingModel.create(thingId, qualityKey, generateStats(data.qualities.get(qualityKey),
                JsonData.get(ThingWrapper.class, thingId)));
    }

    public OrderedMap<String, Stat> generateStats(QualitySetting qualitySetting, ThingWrapper data) {
        OrderedMap<String, Stat> stats = new OrderedMap<>();
        //generate stats by generator data
        int statValuesCount = qualitySetting.statCount;
        // Clamps the stat count to the number of stats available, so the pick loop can end.
        statValuesCount = data.generatorStats.size < statValuesCount ? data.generatorStats.size : statValuesCount;
        if (data.generatorStats.size > 0) {
            Array<String> generatorKeys = data.generatorStats.keys().toArray();
            Array<String> pickedStats = new Array<>();

            // The required stat is always included first and counts toward the total, even if
            // statCount is 0.
            if (!data.requiredStat.isEmpty()) pickedStats.add(data.requiredStat);

            // Loops until enough distinct stats are picked; a stat whose chance is 0 can never be
            // picked, so if too few have a nonzero chance this never ends.
            while (pickedStats.size < statValuesCount) {
                //to random select a stat, with it's chance
                String pick = null;
                while (true) {
                    pick = generatorKeys.random();
                    if (pickedStats.contains(pick, false)) continue;

                    QualityStat qualityStat = data.generatorStats.get(pick);
                    //roll the stat's pick chance
                    if (GameUtils.randomPercent() < qualityStat.chance) {
                        pickedStats.add(pick);
                        break;
                    }
                }
            }

            //add to stats, numbered in pick order
            for (int i = 1; i < pickedStats.size + 1; i++) {
                String key = pickedStats.get(i - 1);
                QualityStat qualityStat = data.generatorStats.get(key);

                Stat stat = createStat(qualitySetting, qualityStat);
                stat.setUpgradePerLevel(i);

                stats.put(stat.name + i, stat);
            }
        }

        //generate passive stats
        int passiveStatCount = qualitySetting.passiveCount;
        Array<String> passiveGenerator = data.generatorPassives.keys().toArray();
        // Clamped like the stat count so distinct picks are possible.
        passiveStatCount = data.generatorPassives.size < passiveStatCount ? data.generatorPassives.size : passiveStatCount;

        if (data.generatorPassives.size > 0) {
            for (int i = 0; i < passiveStatCount; i++) {
                //to random select a stat, with it's chance
                String pick = null;
                while (true) {
                    pick = passiveGenerator.random();

                    // Only skips passives already added under their plain name; numbered stat keys
                    // never match.
                    if (stats.containsKey(pick)) continue;
                    QualityPassive qualityStat = data.generatorPassives.get(pick);
                    //roll the passive's pick chance
                    if (GameUtils.randomPercent() < qualityStat.chance) {

                        // Inclusive integer roll between min and max.
                        int x = MathUtils.random(qualityStat.min, qualityStat.max);
                        Stat stat = Stat.create(pick, Stat.TYPE_FLAT, x, 0, 0, true);
                        stats.put(stat.name, stat);
                        break;
                    }
                }
            }
        }

        return stats;
    }

    /**
     * Picks the stat type, then rolls a value capped by the quality's share of the range.
     */
    public static Stat createStat(QualitySetting qualitySetting, QualityStat qualityStat) {
        int type = Stat.TYPE_FLAT;
        //choose the stat type
        if (qualityStat.type.equals(QualityStat.TYPE_ANY)) {
            if (MathUtils.randomBoolean()) {
                type = Stat.TYPE_FLAT;
            } else {
                type = Stat.TYPE_PERCENT;
            }
        }
        // ANY has already chosen above; this branch only overrides for fixed types.
        if (qualityStat.type.equals(QualityStat.TYPE_COMMON)) {
            type = Stat.TYPE_FLAT;
        } else if (qualityStat.type.equals(QualityStat.TYPE_PERCENT)) {
            type = Stat.TYPE_PERCENT;
        }

        StatRange sRange = type == Stat.TYPE_FLAT ? qualityStat.common : qualityStat.percent;
        float max = computeRange(qualitySetting, sRange);

        float y = rollValue(sRange.min, max);
        // Flat stats become whole numbers; percent stats keep one decimal from rollValue.
        if (type == Stat.TYPE_FLAT) y = MathUtils.round(y);

        return Stat.create(qualityStat.name, type, y, sRange.step, 0);
    }

    /**
     * Pick a random value from set range, with increasing chance of smaller value.
     * A random offset within the range is rolled and accepted with a chance
     * that falls linearly from 100% at min to 0% at max; otherwise it is rolled again.
     * The result is rounded to one decimal.
     */
    public static float rollValue(float min, float maxValue) {
        float y = 0;
        float range = maxValue;
        float base = min;

        // Rejection loop: with min 0 and max 10, an offset of 2 is kept 80% of the time and 8 only
        // 20%.
        while (true) {
            // If maxValue equals min the range is 0, and the offset 0 is always accepted.
            range = maxValue - base;
            y = MathUtils.random(range);
            //smaller offsets are more likely to be accepted
            float chance = range != 0 ? 100 * (1f - (y / range)) : 100;

            if (GameUtils.randomPercent() < chance) {
                y = base + y;
                break;
            }
        }

        return GameUtils.roundToDecimals(y, 1);
    }

    /**
     * The system will determine the max value for the quality
     * Qual B = common.min + (common.max - common.min)/4.
     * Qual A = common.min + 2*(common.max - common.min)/4.
     * Qual S = common.min + 3*(common.max - common.min)/4.
     * Qual R = common.max.
     */
    public static float computeRange(QualitySetting quality, StatRange common) {
        // Index 0..3 gives level 25, 50, 75, 100; a name missing from QUALITY_ORDER gives index
        // -1, level 0 and a cap of min.
        int level = (QUALITY_ORDER.indexOf(quality.name, false) * 25 + 25);
        float delta = (common.max - common.min) / 100f;
        // Example: min 10, max 50, quality S gives 10 + 0.4 * 75 = 40.
        return common.min + delta * level;
    }

    /**
     * Picks a weighted item id first, then a weighted quality.
     */
    public static ThingModel generateFrom(ObjectMap<String, Float> things, ObjectMap<String, Float> qualities) {
        String thingKey = GameUtils.pickWeighted(things);
        return generateWith(thingKey, qualities);
    }

    public static ThingModel generateWith(String thingKey, ObjectMap<String, Float> qualities) {
        return getInstance().generateFor(thingKey, qualities);
    }

    public static ThingModel generateWithKey(String thingKey, String qualityKey) {
        return getInstance().generateByKey(thingKey, qualityKey);
    }
}
