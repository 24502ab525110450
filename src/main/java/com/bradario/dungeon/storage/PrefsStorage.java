/*
 * Stores the whole save as one scrambled string under a single key in the libGDX preferences named
 * GAME_PREF. getInstance builds the singleton and calls load once. load also opens the preferences
 * object that save writes through, so save needs at least one load before it.
 */
package com.bradario.dungeon.storage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.bradario.dungeon.scene.StringScrambler;

public class PrefsStorage {
    private static PrefsStorage instance = null;
    private static String saveKey = "!";
    private static String prefsName = "GAME_PREF";
    private Preferences preferences;

    public static PrefsStorage getInstance() {
        if (instance == null) {
            instance = new PrefsStorage();
            instance.load();

        }
        return instance;
    }

    /**
     * A missing entry reads as "", which is passed to StringScrambler.unscramble like any stored value.
     */
    public String load() {
        preferences = Gdx.app.getPreferences(prefsName);
        String result = preferences.getString(saveKey, "");
        return StringScrambler.unscramble(result);
    }

    public void save(String s) {
        preferences.putString(saveKey, StringScrambler.scramble(s));
        // This writes the preferences to disk
        preferences.flush();
    }

    /**
     * Clears every entry in that preferences file, not only the save key, and flushes right away.
     */
    public static void clear() {
        Preferences pref = Gdx.app.getPreferences(prefsName);
        pref.clear();
        pref.flush();
    }
}
