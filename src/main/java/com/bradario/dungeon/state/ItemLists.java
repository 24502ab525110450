package com.bradario.dungeon.state;

import com.badlogic.gdx.utils.Array;

public class ItemLists {

    public static Array<String> getEnemiesForLevel(int level) {
        int enemiesLength = GameConfig.enemyNames.size;
        // The count grows by one every levelsPerEnemy levels from startEnemyCount and is capped at the
        // list length, e.g. 2 + 7/3 → 4 names.
        int size = Math.min(GameConfig.startEnemyCount + (int) ((float) level / GameConfig.levelsPerEnemy), enemiesLength);
        Array<String> result = new Array<>(GameConfig.enemyNames);
        result.truncate(size);
        return result;
    }

    public static Array<String> getBossNames() {
        // Returns the shared list, so any change made by a caller shows up in GameConfig.
        return GameConfig.bossNames;
    }

    public static Array<String> getDropItemsForLevel(int level) {
        int dropItemsLength = GameConfig.dropItemNames.size;
        // Same growth as getEnemiesForLevel, but using startDropItemCount and levelsPerDropItem.
        int size = Math.min(GameConfig.startDropItemCount + (int) ((float) level / GameConfig.levelsPerDropItem), dropItemsLength);
        Array<String> result = new Array<>(GameConfig.dropItemNames);
        result.truncate(size);
        return result;
    }
}
