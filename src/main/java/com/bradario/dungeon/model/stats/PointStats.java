package com.bradario.dungeon.model.stats;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.bradario.dungeon.common.GameUtils;
import com.bradario.dungeon.state.GameConfig;
import com.bradario.dungeon.storage.StorageKeys;

public class PointStats implements Json.Serializable {

    private transient StatsListener listener;

    private int level = 1;
    private int coinWorkers = 1;
    private int hashWorkers = 0;


    public boolean isMaxed() {
        return level >= GameConfig.mineMaxLevel;
    }

    public int getTotal() {
        return coinWorkers + hashWorkers;
    }

    /**
     * Level always goes up, but coinWorkers only grows while coinWorkers+hashWorkers is below
     * GameConfig.maxMineWorkers, and onLevelUp fires only then.
     */
    public void upgrade() {
        level++;
        if (getTotal() < GameConfig.maxMineWorkers) {
            coinWorkers++;
            onLevelUp();
        }
    }

    public int getRate() {
        // This is level/2 rounded down, with a minimum of 1: levels 1 to 3 give 1, level 4 gives
        // 2, level 7 gives 3.
        return Math.max(level / 2, 1);
    }

    public int getCoinOutput() {
        return coinWorkers * getRate();
    }

    public int getCoinsPerHour() {
        // The hour-to-divisor ratio is cut to an int before it is multiplied. With a divisor of 7:
        // 3600/7 becomes 514, then times the output.
        return (int) ((float) GameUtils.secondsPerHour / getCoinInterval()) * getCoinOutput();
    }

    public int getHashesPerWorker() {
        return GameConfig.hashOutputPerWorker;
    }

    public int getHashOutput() {
        return hashWorkers * getHashesPerWorker();
    }

    public int getHashesPerHour() {
        return (int) ((float) GameUtils.secondsPerHour / getHashInterval()) * getHashOutput();
    }

    public int getLevelCost() {
        // This uses floor(mineLevelCostBase * level^mineLevelCostExponent) and grows as a power of level.
        return (int) Math.floor(GameConfig.mineLevelCostBase * Math.pow(level, GameConfig.mineLevelCostExponent));
    }

    public int getCap() {
        return GameConfig.mineUpgradeContracts;
    }

    /**
     * This moves one point from base to bonus. The total never changes, and nothing happens when
     * coinWorkers is 0.
     */
    public void assign() {
        if (coinWorkers > 0) {
            coinWorkers--;
            hashWorkers++;
            onAssign();
        }
    }

    /**
     * This is the reverse of assign() and does nothing when hashWorkers is 0.
     */
    public void unassign() {
        if (hashWorkers > 0) {
            hashWorkers--;
            coinWorkers++;
            onRefund();
        }
    }

    public int getLevel() {
        return level;
    }

    public int getCoinWorkers() {
        return coinWorkers;
    }

    public int getHashWorkers() {
        return hashWorkers;
    }

    public int getCoinInterval() {
        return (GameConfig.itemsPerRow * 2) + (GameConfig.coinWorkerWait);
    }

    public int getHashInterval() {
        return (GameConfig.itemsPerRow * 2) + (GameConfig.hashWorkerWait);
    }

    @Override
    public void write(Json json) {
        json.writeValue(StorageKeys.upgradeLevelKey, level);
        json.writeValue(StorageKeys.coinsWorkersKey, coinWorkers);
        json.writeValue(StorageKeys.hashWorkersKey, hashWorkers);
    }

    /**
     * Keys missing from the saved data keep the field defaults: level 1, coin workers 1, hash workers 0.
     */
    @Override
    public void read(Json json, JsonValue jsonData) {
        if (jsonData.has(StorageKeys.upgradeLevelKey)) {
            level = json.readValue(int.class, jsonData.get(StorageKeys.upgradeLevelKey));
        }

        if (jsonData.has(StorageKeys.coinsWorkersKey)) {
            coinWorkers = json.readValue(int.class, jsonData.get(StorageKeys.coinsWorkersKey));
        }

        if (jsonData.has(StorageKeys.hashWorkersKey)) {
            hashWorkers = json.readValue(int.class, jsonData.get(StorageKeys.hashWorkersKey));
        }
    }


    /**
     * Sets the listener and immediately reports the current values to it.
     */
    public void setListener(StatsListener listener) {
        this.listener = listener;
        notifyChanged();
    }

    public void notifyChanged() {
        // All notifications are skipped until a listener is set.
        if (listener != null) {
            listener.onStatsChanged(coinWorkers, hashWorkers);
        }
    }

    public void onLevelUp() {
        if (listener != null) {
            listener.onLevelUp();
        }
    }

    public void onRefund() {
        if (listener != null) {
            listener.onRefund();
        }
    }

    public void onAssign() {
        if (listener != null) {
            listener.onAssign();
        }
    }



    /**
     * Receives change notifications from the stats.
     */
    public static class StatsListener {
        public void onStatsChanged(int worker, int upgrade) {

        }

        public void onLevelUp() {
        }

        public void onRefund() {
        }

        public void onAssign() {
        }
    }

}
