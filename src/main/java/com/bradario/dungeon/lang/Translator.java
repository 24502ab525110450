/*
 * Looks up localized strings from a JSON-loaded table keyed first by message key, then by language
 * code. The static has and get work through the most recently constructed instance, so a
 * Translator must exist before any lookup. The table is loaded lazily by the first lookup and
 * reused after that.
 */
package com.bradario.dungeon.lang;

import com.badlogic.gdx.utils.ObjectMap;
import com.bradario.dungeon.data.JsonData;
import com.bradario.dungeon.data2.TranslationWrapper;
import com.bradario.dungeon.state.PlayerProfile;

public class Translator {
    private static String TRANSLATION_KEY = "translation";
    public static Translator instance;

    public static String RU_LANG = "ru";
    public static String EN_LANG = "en";
    private TranslationWrapper data;
    private PlayerProfile settings;

    public Translator(PlayerProfile settings) {
        instance = this;
        this.settings = settings;
    }

    public void load() {
        // Loads only once; later calls keep the table already loaded.
        if (data == null) {
            data = JsonData.get(TranslationWrapper.class, TRANSLATION_KEY);
        }
    }

    public static boolean has(String key) {
        instance.load();
        return instance.data.data.containsKey(key);
    }

    public static String get(String key) {
        instance.load();

        ObjectMap<String, String> message = instance.data.data.get(key);
        String locale = instance.settings.getLanguage();
        // Uses English when the message has no entry for the profile language. For example,
        // language "ru" for a message with only an "en" entry returns the English text.
        return (message.containsKey(locale)) ? message.get(locale) : message.get(EN_LANG);
    }
}
