/*
 * Builds an insertion-ordered map keyed by each stat's name; a repeated name keeps the latest
 * stat.
 */
package com.bradario.dungeon.state;

import com.badlogic.gdx.utils.OrderedMap;

public class StatUtils {

    public static OrderedMap<String, Stat> toMap(Stat... arr) {
        OrderedMap<String, Stat> result = new OrderedMap<>();
        for (Stat stat : arr) {
            result.put(stat.name, stat);
        }
        return result;
    }
}
