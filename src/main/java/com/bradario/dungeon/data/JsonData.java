/*
 * Loads game definition records from a fixed list of JSON files into one id-keyed cache on first
 * use, then turns a cached record into a typed object on each request. Every get call runs loadAll
 * first, so the files are read once, lazily, and all later lookups share the static cache and Json
 * instance.
 */
package com.bradario.dungeon.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.bradario.dungeon.common.MessageKeys;

public class JsonData {
    private static JsonData instance = null;
    private static String idKey = "id";

    private static String jsonDir= "json";
    /**
     * Each listed file is read as a JSON array whose elements must each carry an "id" field; since
     * all files share one cache, an id repeated in a later file replaces the earlier record.
     */
    private static String[] dataFiles= {
            "pets.json",
            "amulets.json",
            "weapons.json",
            "helmets.json",
            "rings.json",
            "boots.json","passive_skills.json", "active_skills.json",
            "hero_race.json", "hero_class.json",

            "shop.json","monsters.json","bosses.json","materials.json","thing_generator.json",
            "map_green.json",
            "map_darkforest.json",
            "map_swamps.json",
            "map_desert.json",
            "map_snow.json",
            "translation.json"};

    private static Json json = new Json();
    private static ObjectMap<String,JsonValue> cache = new ObjectMap<>();


    /**
     * True while the files have not been read yet; loadAll flips it to false before reading.
     */
    private static boolean needsLoading = true;
    private static void loadAll(){
        if(needsLoading) {
            needsLoading=false;
            for (String file : dataFiles) {
                Array<JsonValue> values = json.fromJson(Array.class, Gdx.files.internal(jsonDir+ MessageKeys.pathSeparator+file).readString());
                for (JsonValue value : values) {
                    cache.put(value.get(idKey).asString(), value);
                }
            }
        }
    }

    public static <T>T get(Class<T> type, String id){
        loadAll();
        return json.readValue(type,cache.get(id));
    }
}
