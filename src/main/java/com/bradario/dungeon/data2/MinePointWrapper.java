/*
 * Extends the map point data with four integers for a mine, read from the keys startPrice,
 * startGiveCoins, stepGiveCoins and maxUpgradeLevel after PointWrapper fills the shared fields.
 */
package com.bradario.dungeon.data2;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class MinePointWrapper extends PointWrapper {
    public int startPrice, startGiveCoins, stepGiveCoins, maxUpgradeLevel;

    @Override
    public void read(Json json, JsonValue jsonData) {
        super.read(json, jsonData);
        // All four keys are required: getInt without a default throws when a key is missing.
        startPrice = jsonData.getInt("startPrice");
        startGiveCoins = jsonData.getInt("startGiveCoins");
        stepGiveCoins = jsonData.getInt("stepGiveCoins");
        maxUpgradeLevel = jsonData.getInt("maxUpgradeLevel");
    }

    @Override
    public String toString() {
        // The text puts the base class string on its own line before the mine fields.
        return "MinePointWrapper{\n" +
                super.toString() + '\n' +
                ", startPrice=" + startPrice +
                ", startGiveCoins=" + startGiveCoins +
                ", stepGiveCoins=" + stepGiveCoins +
                ", maxUpgradeLevel=" + maxUpgradeLevel +
                '}';
    }
}
