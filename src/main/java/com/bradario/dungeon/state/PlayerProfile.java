/*
 * Holds the player's saved state as a singleton created on first use: coins, hero, inventory, mine
 * stats, map, current wave and settings. It saves and restores that state through libGDX Json with
 * write and read, and notifies ProfileListener subscribers of changes. getInstance builds a
 * default profile, then wires the map listener and regen timers, then adds the starting items.
 * load replaces the instance from JSON and runs only the wiring step, so saved data never gets
 * default items added. Coin changes keep the balance between 0 and GameConfig.maxMoney and notify
 * listeners.
 */
package com.bradario.dungeon.state;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.bradario.dungeon.DungeonGame;
import com.bradario.dungeon.scene.SecureCounter;
import com.bradario.dungeon.gameplay.SoundManager;
import com.bradario.dungeon.h.inventory.InventoryModel;
import com.bradario.dungeon.h.inventory.SlotModel;
import com.bradario.dungeon.hero.model.Equipment;
import com.bradario.dungeon.hero.model.Hero;
import com.bradario.dungeon.hero.model.ThingModel;
import com.bradario.dungeon.lang.Translator;
import com.bradario.dungeon.map.BonusPointModel;
import com.bradario.dungeon.map.MapModel;
import com.bradario.dungeon.model.stats.PointStats;
import com.bradario.dungeon.quality.ItemGenerator;
import com.bradario.dungeon.storage.StorageKeys;

/**
 * a player profile
 */
public class PlayerProfile implements Json.Serializable {

    /**
     * The currentWave counter of each new profile starts from this value.
     */
    static long firstWave = 1;
    /**
     * Move and shot modes are plain int codes that are saved as they are; setMoveAndShotType does
     * not check them against these constants.
     */
    public static int MOVE_DOUBLE_TAP = 0;
    public static int MOVE_FLOAT = 1;
    public static int MOVE_CUSTOM = 2;

    public static int SHOT_CIRCLE = 0;
    public static int SHOT_TOUCH = 1;

    private static PlayerProfile instance = null;

    /**
     * regenTimers is not saved; initControllers rebuilds it after construction and after a load.
     */
    private transient RegenTimers regenTimers;

    private SecureCounter coins;
    private Hero hero;
    private InventoryModel inventoryModel;
    private PointStats mineModel;
    private MapModel mapModel;
    private SecureCounter currentWave;



    // Config parameters
    private int moveType = MOVE_DOUBLE_TAP;
    private int shotType = SHOT_CIRCLE;

    //sounds can be on and off
    private boolean soundOn = true;
    private boolean musicOn = true;
    private boolean vibrationOn = true;
    private boolean showControlOn = true;

    //selected locale
    private String language = Translator.EN_LANG;
    private int rank = 0;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    //controllers
    private transient Array<ProfileListener> listeners;

    /**
     * busy is not saved, so every profile created or loaded starts with it false.
     */
    private transient boolean busy = false;

    public boolean isBusy() {
        return busy;
    }

    public void markBusy() {
        busy = true;
    }

    public void clearBusy() {
        busy = false;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean isVibrationOn() {
        return vibrationOn;
    }

    public void setVibrationOn(boolean vibrationOn) {
        this.vibrationOn = vibrationOn;
    }

    public RegenTimers getRegenTimers() {
        return regenTimers;
    }

    /**
     * Both codes are set before a single notification, so listeners never see a new move type
     * paired with an old shot type.
     */
    public void setMoveAndShotType(int l, int m) {
        moveType = l;
        shotType = m;
        notifyMoveAndShotType();
    }

    public int getMoveType() {
        return moveType;
    }

    public int getShotType() {
        return shotType;
    }

    public boolean isSoundOn() {
        return soundOn;
    }

    /**
     * Sound and music setters notify listeners, while the language, vibration, show-control and
     * rank setters only store the value.
     */
    public void setSoundOn(boolean soundOn) {
        this.soundOn = soundOn;
        notifySound();
    }

    public boolean isMusicOn() {
        return musicOn;
    }

    public void setMusicOn(boolean musicOn) {
        this.musicOn = musicOn;
        notifyMusic();
    }

    public boolean isShowControlOn() {
        return showControlOn;
    }

    public void setShowControlOn(boolean showControlOn) {
        this.showControlOn = showControlOn;
    }

    /**
     * This must run after read has replaced mapModel and mineModel, because both the map listener
     * and RegenTimers are bound to whichever model objects exist at that moment.
     */
    private void initControllers() {
        mapModel.setListener(new MapModel.MapListener() {

            @Override
            public void onChanged() {
                refreshSkills();
                mapModel.getOpenStates();
            }

            @Override
            public void onBonusChanged(BonusPointModel bonusWave) {
                refreshSkills();
            }
        });

        regenTimers = new RegenTimers(mineModel, mapModel);
    }

    private void initDefaults() {
        // A fresh profile starts with a stack of five grade-B hash things in the inventory and a
        // grade-B starting weapon equipped.
        ThingModel hashThing = ThingModel.create(PrefKeys.hashKey, "B");
        hashThing.setCount(5);
        inventoryModel.addThing(hashThing);
        hero.equip(Equipment.weapon, ItemGenerator.generateWithKey(GameConfig.startingWeapon, "B"));
    }

    /**
     * Money actions
     */

    public boolean trySpendCoins(long value) {
        // Failure leaves coins unchanged, plays the cannot-buy sound and sends onReset to every
        // listener; success plays the buy sound.
        if (canAfford(value)) {
            spendCoins(value);
            SoundManager.getInstance().playSound(AssetPaths.buySound);
            return true;
        } else {
            SoundManager.getInstance().playSound(AssetPaths.cantBuySound);
            notifyReset();
            return false;
        }
    }

    /**
     * Always returns true; a value of zero or less plays the buy sound but adds nothing.
     */
    public boolean awardCoins(long value) {
        addCoins(value);
        SoundManager.getInstance().playSound(AssetPaths.buySound);
        return true;
    }

    public void addWithBonus(long value) {
        // The bonus is added on top of the base amount: if getGoldGain(100) returns 20, the
        // balance grows by 120.
        addCoins(hero.getGoldGain(value) + value);
    }

    public void addCoins(long value) {
        // Zero and negative amounts are ignored, and listeners are not notified.
        if (value > 0) {
            long sum = coins.getValue() + value;
            // 999,500 plus 1,000 is stored as 1,000,000 rather than 1,000,500.
            if (sum >= GameConfig.maxMoney) {
                coins.setValue(GameConfig.maxMoney);
            } else {
                coins.setValue(sum);
            }
            notifyCoins();
        }
    }

    public void spendCoins(long value) {
        if (value > 0) {
            long delta = coins.getValue() - value;
            // Spending 80 from 50 stores 0. trySpendCoins checks canAfford first, so it never
            // reaches this case.
            if (delta <= 0) {
                coins.setValue(0);
            } else {
                coins.setValue(delta);
            }
            notifyCoins();
        }

    }

    public boolean canAfford(long value) {
        boolean canBuy = false;
        // Equality counts as affordable, so a price of 100 with 100 coins passes; a value of zero
        // or less always passes.
        if (value <= coins.getValue()) {
            canBuy = true;
        }
        return canBuy;
    }


    public Hero getHero() {
        return hero;
    }

    public InventoryModel getInventoryModel() {
        return inventoryModel;
    }

    public PointStats getMineModel() {
        return mineModel;
    }

    public MapModel getMapModel() {
        return mapModel;
    }

    private void refreshSkills() {
        hero.getStats().putModifiers(mapModel.getBonusRewards());
    }

    public ObjectMap<String, Boolean> getSkillStates() {
        return mapModel.getOpenStates();
    }

    public long getCurrentWave() {
        return currentWave.getValue();
    }

    public void incrementWave() {
        currentWave.increment();
    }

    /**
     * @return number of weapons, the equipped one and those in the inventory
     */
    public int countEquipped() {
        int result = 0;
        // The equipped weapon slot counts once. Each inventory slot whose thing is a weapon adds
        // one, whatever that slot's stack count is.
        if (hero.getEquipment().getItem(Equipment.weapon) != null)
            result++;
        for (SlotModel s : inventoryModel.getItems()) {
            result = s.thing.isWeapon() ? result + 1 : result;
        }
        return result;
    }

    public boolean hasOnlyOneWeapon() {
        return countEquipped() == 1;
    }

    public PlayerProfile() {
        coins = new SecureCounter(GameConfig.startCoins);
        listeners = new Array<ProfileListener>();
        hero = new Hero("human", "gunner");
        inventoryModel = new InventoryModel();
        mineModel = new PointStats();
        mapModel = new MapModel();
        // The currentWave counter is built with firstWave (1) as its argument, whereas coins uses
        // startCoins.
        currentWave = new SecureCounter(firstWave);
    }

    public static PlayerProfile getInstance() {
        // The order is fixed: construct, then wire the map listener and timers, then add starting
        // items, which need the constructed models.
        if (instance == null) {
            instance = new PlayerProfile();
            instance.initControllers();
            instance.initDefaults();
        }

        return instance;
    }

    /**
     * convert player data class to JSON
     */
    public static String toJson() {

        // Serializes whichever profile is current through write below.
        return DungeonGame.instance.getJson().toJson(instance);

    }

    /**
     * load a profile
     */
    public static void load(String data) {
        // An empty string leaves the current profile as it is; a null argument throws
        // NullPointerException from isEmpty.
        if (data.isEmpty()) {
            return;
        }
        Json json = DungeonGame.instance.getJson();
        // The setting is applied to the shared Json object and stays on for every later use of it.
        json.setIgnoreUnknownFields(true);
        // Json builds the object with the no-arg constructor and then calls read. Keys missing
        // from the data keep constructor defaults, and the listener list starts empty. Listeners
        // registered on the old instance stay with that old object.
        instance = json.fromJson(PlayerProfile.class, data);
        instance.initControllers();
    }

    public static void reset() {
        // The old profile and its listeners are dropped, and a new default profile with starting
        // items replaces it.
        instance = null;
        getInstance();
    }

    @Override
    public void write(Json json) {
        json.writeValue(StorageKeys.coinsKey, coins);
        json.writeValue(StorageKeys.heroKey, hero);
        json.writeValue(StorageKeys.inventoryKey, inventoryModel);
        json.writeValue(StorageKeys.mineKey, mineModel);
        json.writeValue(StorageKeys.mapKey, mapModel);
        json.writeValue(StorageKeys.waveKey, currentWave);

        json.writeValue(StorageKeys.moveTypeKey, moveType);
        json.writeValue(StorageKeys.shotTypeKey, shotType);
        // The stored key names do not match the fields, e.g. rank goes under ratingKey. read
        // uses the same mapping, so the two must be changed together.
        json.writeValue(StorageKeys.soundKey,soundOn);
        json.writeValue(StorageKeys.musicKey,musicOn);
        json.writeValue(StorageKeys.vibroKey,vibrationOn);
        json.writeValue(StorageKeys.langKey,language);
        json.writeValue(StorageKeys.ratingKey,rank);
        json.writeValue(StorageKeys.showControlKey,showControlOn);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        // Each key is read only if present, so an older save without showControlKey keeps the
        // constructor default of true.
        if (jsonData.has(StorageKeys.coinsKey)) {
            coins = json.readValue(SecureCounter.class, jsonData.get(StorageKeys.coinsKey));
        }
        if (jsonData.has(StorageKeys.heroKey)) {
            hero = json.readValue(Hero.class, jsonData.get(StorageKeys.heroKey));
        }
        if (jsonData.has(StorageKeys.inventoryKey)) {
            inventoryModel = json.readValue(InventoryModel.class, jsonData.get(StorageKeys.inventoryKey));
        }
        if (jsonData.has(StorageKeys.mineKey)) {
            mineModel = json.readValue(PointStats.class, jsonData.get(StorageKeys.mineKey));
        }
        if (jsonData.has(StorageKeys.mapKey)) {
            mapModel = json.readValue(MapModel.class, jsonData.get(StorageKeys.mapKey));
        }
        if (jsonData.has(StorageKeys.waveKey)) {
            currentWave = json.readValue(SecureCounter.class, jsonData.get(StorageKeys.waveKey));
        }
        if (jsonData.has(StorageKeys.moveTypeKey)) {
            moveType = json.readValue(int.class, jsonData.get(StorageKeys.moveTypeKey));
        }
        if (jsonData.has(StorageKeys.shotTypeKey)) {
            shotType = json.readValue(int.class, jsonData.get(StorageKeys.shotTypeKey));
        }
        if (jsonData.has(StorageKeys.soundKey)) {
            soundOn = json.readValue(boolean.class, jsonData.get(StorageKeys.soundKey));
        }
        if (jsonData.has(StorageKeys.musicKey)) {
            musicOn = json.readValue(boolean.class, jsonData.get(StorageKeys.musicKey));
        }
        if (jsonData.has(StorageKeys.vibroKey)) {
            vibrationOn = json.readValue(boolean.class, jsonData.get(StorageKeys.vibroKey));
        }
        if (jsonData.has(StorageKeys.langKey)) {
            language = json.readValue(String.class, jsonData.get(StorageKeys.langKey));
        }
        if (jsonData.has(StorageKeys.ratingKey)) {
            rank = json.readValue(int.class, jsonData.get(StorageKeys.ratingKey));
        }
        if (jsonData.has(StorageKeys.showControlKey)) {
            showControlOn = json.readValue(boolean.class, jsonData.get(StorageKeys.showControlKey));
        }
    }

    /**
     * Profile change listener
     */
    public static class ProfileListener {
        /**
         * The listener is a class with empty methods, so subscribers override only the callbacks
         * they need.
         */
        public void onCoinsChanged(long coins) {

        }

        public void onMoveAndShotTypeChanged(int moveType, int shotType) {

        }

        public void onSoundChanged(boolean soundOn) {

        }

        public void onMusicChanged(boolean musicOn) {

        }

        public void onReset() {

        }
    }

    /**
     * A new listener immediately receives the current coins, move and shot type, sound and music state.
     */
    public void addListener(ProfileListener listener) {
        // Each notify method loops over all listeners, so every existing listener also gets the
        // current values again, not only the new one.
        listeners.add(listener);
        notifyCoins();
        notifyMoveAndShotType();
        notifySound();
        notifyMusic();
    }

    public void removeListener(ProfileListener listener) {
        // Removal compares by identity, and removing a listener that is not registered does
        // nothing; CoinCounter depends on this when it removes before adding.
        listeners.removeValue(listener, true);
    }

    private void notifyCoins() {
        for (ProfileListener listener : listeners) {
            listener.onCoinsChanged(coins.getValue());
        }
    }

    private void notifyMoveAndShotType() {
        for (ProfileListener listener : listeners) {
            listener.onMoveAndShotTypeChanged(moveType, shotType);
        }
    }

    private void notifySound() {
        for (ProfileListener listener : listeners) {
            listener.onSoundChanged(soundOn);
        }
    }

    private void notifyMusic() {
        for (ProfileListener listener : listeners) {
            listener.onMusicChanged(musicOn);
        }
    }

    private void notifyReset() {
        for (ProfileListener listener : listeners) {
            listener.onReset();
        }
    }
}
