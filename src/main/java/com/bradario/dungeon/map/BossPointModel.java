/*
 * Map point backed by a BossPointWrapper. getWrapper returns the parent's wrapper cast to that
 * type, and the two chance maps, whose values BossInfoDialog shows as percentages, are read
 * straight from it.
 */
package com.bradario.dungeon.map;

import com.badlogic.gdx.utils.ObjectMap;
import com.bradario.dungeon.data2.BossPointWrapper;
import com.bradario.dungeon.data2.PointWrapper;

public class BossPointModel extends PointModel {

    @Override
    public PointWrapper getWrapper() {
        return getBossData();
    }

    public BossPointModel() {
    }

    public BossPointModel(String key) {
        super(BossPointWrapper.class, key);
    }

    public BossPointWrapper getBossData() {
        return (BossPointWrapper) super.getWrapper();
    }

    public ObjectMap<String, Float> getQualityChances() {
        return getBossData().qualityChances;
    }

    public ObjectMap<String, Float> getDropChances() {
        return getBossData().dropChances;
    }

    @Override
    protected Class getWrapperClass() {
        return BossPointWrapper.class;
    }
}
