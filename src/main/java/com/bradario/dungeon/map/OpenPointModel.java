/*
 * Map point backed by an OpenPointWrapper whose whatOpen value is its label;
 * MapModel.getOpenStates maps each such label to whether the point is captured.
 */
package com.bradario.dungeon.map;

import com.bradario.dungeon.data2.OpenPointWrapper;
import com.bradario.dungeon.data2.PointWrapper;

public class OpenPointModel extends PointModel {

    @Override
    public PointWrapper getWrapper() {
        return getOpenData();
    }

    public OpenPointModel() {
    }

    public OpenPointModel(String key) {
        super(OpenPointWrapper.class, key);
    }

    public OpenPointWrapper getOpenData() {
        return (OpenPointWrapper) super.getWrapper();
    }

    public String getLabel() {
        return getOpenData().whatOpen;
    }

    @Override
    protected Class getWrapperClass() {
        return OpenPointWrapper.class;
    }
}
