/*
 * Holds the settings of the next dungeon run as a single mutable enum instance: its kind, wave
 * number, monster, boss and material ids, drop tables, map point and tiled map path. Builders such
 * as fromWaveInfo, fromCellInfo, randomizeWave and asCapture first set the kind and reset the
 * fields, then fill them through chained mutators that return the same instance. Other code reads
 * the fields when a battle starts, and playFinish feeds the outcome back into the player profile
 * and analytics.
 */
package com.bradario.dungeon.world;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.bradario.dungeon.common.AnalyticsEvents;
import com.bradario.dungeon.common.AppBridge;
import com.bradario.dungeon.map.BossPointModel;
import com.bradario.dungeon.map.PointModel;
import com.bradario.dungeon.state.ItemLists;
import com.bradario.dungeon.state.PlayerProfile;

import java.util.Random;

public enum DungeonData {
    INS;
    /**
     * Kind code: 0 normal, 1 elite, 2 boss, as read by isNormal, isElite and isBoss; reset leaves
     * it untouched, so the as... methods set it themselves.
     */
    public int type;

    public int waveNumber = 0;
    public int bonusPower=0;
    public Array<String> monsterIds = new Array<>();
    public Array<String> bossIds = new Array<>();
    public ObjectMap<String, Float> qualityChances = new ObjectMap<>();
    public ObjectMap<String, Float> dropChances = new ObjectMap<>();
    public Array<String> materialIds = new Array<>();
    public String mapPointId="";
    public String  tmxPath="grounds/green_zone/grass/var1.tmx";

    /**
     * Seeded with the wave number so a given wave yields the same sequence; setWaveNumber and
     * applyType reseed it, while reset does not.
     */
    public Random powerRandom =new Random(waveNumber);

    /** Clears all collections and scalars back to their defaults. Called by the type builders. */
    public void reset() {
        waveNumber = 0;
        bonusPower = 0;
        monsterIds.clear();
        bossIds.clear();
        qualityChances.clear();
        dropChances.clear();
        materialIds.clear();
        mapPointId = "";
        tmxPath = "grounds/green_zone/grass/var1.tmx";
    }

    // ── Direct type-only builders ────────────────────────────────────────────
    public DungeonData asNormal() {
        this.type = 0;
        // Reset runs after the kind is set because the add... mutators append to the collections;
        // without it ids and chances from the previous run would carry over.
        reset();
        return this;
    }

    public DungeonData asElite() {
        this.type = 1;
        reset();
        return this;
    }

    public DungeonData asBoss() {
        this.type = 2;
        reset();
        return this;
    }

    /** Boss-type dungeon at wave one with the monsters for the player's current level. */
    public DungeonData asCapture() {
        PlayerProfile pp = PlayerProfile.getInstance();
        asBoss();
        setWaveNumber(1);

        // The wave number stays at 1 while the monster list follows the player's current wave,
        // e.g. current wave 7 gives wave 1 with the enemies for level 7.
        addMonsterIds(ItemLists.getEnemiesForLevel((int)pp.getCurrentWave()));
        return this;
    }

    // ── Mutator methods ──────────────────────────────────────────────────────

    public DungeonData setWaveNumber(int wave) {
        this.waveNumber = wave;
        // Reseeding here keeps powerRandom in step with the wave, so setWaveNumber(5) always
        // starts the same random sequence.
        this.powerRandom.setSeed(wave);
        return this;
    }

    public DungeonData setBonusPower(int power) {
        this.bonusPower = power;
        return this;
    }

    public DungeonData addMonsterIds(Array<String> ids) {
        this.monsterIds.addAll(ids);
        return this;
    }

    public DungeonData addBossIds(Array<String> ids) {
        this.bossIds.addAll(ids);
        return this;
    }

    public DungeonData addQualityChances(ObjectMap<String, Float> chances) {
        this.qualityChances.putAll(chances);
        return this;
    }

    public DungeonData addDropChances(ObjectMap<String, Float> chances) {
        this.dropChances.putAll(chances);
        return this;
    }

    public DungeonData setMapPointId(String id) {
        this.mapPointId = id;
        return this;
    }

    public DungeonData setTmxPath(String path) {
        // An empty path keeps the current value, which after reset is the green grass map.
        if(!path.isEmpty())
          tmxPath = path;
        return this;
    }

    public DungeonData addMaterialIds(Array<String> ids) {
        this.materialIds.addAll(ids);
        return this;
    }

    // ── High-level building methods ──────────────────────────────────────────

    // Reads the wave settings from a map point.
    private DungeonData applyWaveInfo(PointModel info) {
        // The point's cost serves as the wave number and also chooses the material drops for that
        // level.
        return 	setWaveNumber(info.getCost())
                .setBonusPower(info.getPower())
                .addMonsterIds(info.getMonsters())
                .addBossIds(info.getBosses())
                .setMapPointId(info.getId())
                .setTmxPath(info.getTmxFile())
                .addMaterialIds(ItemLists.getDropItemsForLevel(info.getCost()));
    }

    /**
     * Normal-wave shortcut: sets type to 0 and applies the map point's data.
     */
    public DungeonData fromWaveInfo(PointModel info) {
        asNormal();
        this.applyWaveInfo(info);
        return this;
    }

    /**
     * Elite-wave shortcut: sets type to 1, applies the point's data and adds its quality and drop chances.
     */
    public DungeonData fromCellInfo(BossPointModel cell) {
        asElite();
        this.applyWaveInfo(cell);
        // After asElite both maps are empty, so they end up holding exactly the cell's chances.
        this.addQualityChances(cell.getQualityChances());
        this.addDropChances(cell.getDropChances());
        return this;
    }

    /** Normal wave built from the player's current progress with a random map. */
    public DungeonData randomizeWave() {
        PlayerProfile pp = PlayerProfile.getInstance();
        int wave=(int)pp.getCurrentWave();
        asNormal();
        setWaveNumber(wave);
        addMonsterIds(ItemLists.getEnemiesForLevel(wave));
        addBossIds(ItemLists.getBossNames());
        // The map is picked from the player's captured maps plus the default green grass map, so
        // the default stays possible even when none are captured.
        pickRandomTmx();
        addMaterialIds(ItemLists.getDropItemsForLevel(wave));
        return this;
    }

    private void pickRandomTmx() {
        PlayerProfile pp = PlayerProfile.getInstance();
        Array<String> paths = pp.getMapModel().getCapturedTmxFiles();
        paths.add("grounds/green_zone/grass/var1.tmx");
        String tmxPath=paths.random();
        setTmxPath(tmxPath);
    }

    // ── Type query methods ───────────────────────────────────────────────────

    public boolean isNormal() {
        return type == 0;
    }

    public boolean isElite() {
        return type == 1;
    }

    public boolean isBoss() {
        return type == 2;
    }

    public boolean hasMapPoint() {
        return !mapPointId.isEmpty();
    }



    private void resetWaveNumber() {
        waveNumber = 1;
    }

    private void reseedRandom() {
        powerRandom.setSeed(waveNumber);
    }

    public void applyType() {
        if (isBoss()) {
            // Boss runs restart at wave one; the seed is set afterwards from the resulting wave,
            // since resetWaveNumber alone does not reseed.
            resetWaveNumber();
        }
        reseedRandom();
    }

    /**
     * Applies a victory: marks the map point, or updates the player's progress, and logs the event.
     */
    public void applyVictory() {
         PlayerProfile pp = PlayerProfile.getInstance();
        // Only one outcome applies: a run with a map point never advances the wave counter.
        if (hasMapPoint()) {
            pp.getMapModel().setPointEnabled(mapPointId, true);
            AppBridge.logEvent(AnalyticsEvents.mapPointVictory + mapPointId);
        } else {
            pp.incrementWave();
            AppBridge.logEvent(AnalyticsEvents.currentWave+pp.getCurrentWave());
        }
    }


    /**
     * Handles the result of a finished level.
     */
    public void playFinish(boolean isVictory) {
        if (isVictory) {
            applyVictory();
        } else if (hasMapPoint()) {
            AppBridge.logEvent(AnalyticsEvents.mapPointDefeat + mapPointId);
        }
    }

    @Override
    public String toString() {
        return "DungeonData{" +
                "waveNumber=" + waveNumber +
                ", monsterIds=" + monsterIds +
                ", bossIds=" + bossIds +
                ", qualityChances=" + qualityChances +
                ", dropChances=" + dropChances +
                ", type=" + type +
                ", mapPointIdForCapture='" + mapPointId + '\'' +
                ", tmxPath='" + tmxPath + '\'' +
                ", powerRandom=" + powerRandom +
                '}';
    }
}
