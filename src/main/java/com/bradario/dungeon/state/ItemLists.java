package com.bradario.dungeon.state;

import com.badlogic.gdx.utils.Array;

public class ItemLists {

    public static Array<String> getItemsForLevel(int level) {
        int enemiesLength = GameConfig.enemyNames.size;
        // The count grows by one every skillCooldown levels from reviveBonus and is capped at the
        // list length, e.g. 2 + 7/3 → 4 names.
        int size = Math.min(GameConfig.reviveBonus + (int) ((float) level / GameConfig.skillCooldown), enemiesLength);
        Array<String> result = new Array<>(GameConfig.enemyNames);
        result.truncate(size);
        return result;
    }

    public static Array<String> getDefaultItems() {
        // Returns the shared list, so any change made by a caller shows up in GameConfig.
        return GameConfig.bossNames;
    }

    public static Array<String> getExtraItemsForLevel(int level) {
        int helmLength = GameConfig.helmetNames.size;
        // Same growth as getItemsForLevel, but using startingRank and rankStep.
        int size = Math.min(GameConfig.startingRank + (int) ((float) level / GameConfig.rankStep), helmLength);
        Array<String> result = new Array<>(GameConfig.helmetNames);
        result.truncate(size);
        return result;
    }
}
