/*
 * Map point whose data record is a BonusPointWrapper; getWrapper and getBonusData both return the
 * parent's wrapper cast to that type, and getBonusRewards exposes its bonusStats map, which
 * MapModel gathers from captured bonus points.
 */
package com.bradario.dungeon.map;

import com.badlogic.gdx.utils.OrderedMap;
import com.bradario.dungeon.state.Stat;
import com.bradario.dungeon.data2.BonusPointWrapper;
import com.bradario.dungeon.data2.PointWrapper;

public class BonusPointModel extends PointModel {

    @Override
    public PointWrapper getWrapper() {
        return getBonusData();
    }

    public BonusPointModel() {
    }

    public BonusPointModel(String key) {
        super(BonusPointWrapper.class, key);
    }

    public BonusPointWrapper getBonusData() {
        return (BonusPointWrapper) super.getWrapper();
    }

    public OrderedMap<String, Stat> getBonusRewards() {
        return getBonusData().bonusStats;
    }

    @Override
    protected Class getWrapperClass() {
        return BonusPointWrapper.class;
    }
}
