/*
 * A numeric range with a step, filled from an array in min, max, step order. The defaults are 1,
 * 100 and 1.
 */
package com.bradario.dungeon.quality;

import com.badlogic.gdx.utils.Array;

public class StatRange {
    public float min = 1, max = 100, step = 1;

    public void setValues(Array<Float> v) {
        min = v.get(0);
        max = v.get(1);
        step = v.get(2);
    }

    @Override
    public String toString() {
        return "[" + min +
                "," + max +
                "," + step +
                ']';
    }
}
