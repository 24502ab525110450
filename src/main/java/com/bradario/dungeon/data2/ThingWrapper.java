/*
 * Holds a thing definition read from JSON. The id, name, type and uiSprite keys are required, and
 * every other key is optional. Absent optional keys leave the field defaults in place: empty
 * strings, empty ordered maps and a required level of 1. Maps from the JSON are merged into the
 * maps built at construction rather than replacing them. write emits nothing.
 */
package com.bradario.dungeon.data2;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.OrderedMap;
import com.bradario.dungeon.state.NamedItem;
import com.bradario.dungeon.state.Stat;
import com.bradario.dungeon.quality.QualityPassive;
import com.bradario.dungeon.quality.QualityStat;

public class ThingWrapper extends NamedItem implements Json.Serializable {
    /**
     * description starts as an empty string, so it is never null after read, while displayName and
     * type stay null until read sets them.
     */
    public String displayName, description = "", type;
    public OrderedMap<String, Stat> stats = new OrderedMap<>();
    //поведение скрипта
    public String behavior = "";
    public String uiSprite;

    //параметры основной функции
    public OrderedMap<String, String> paramsString = new OrderedMap<>();
    public OrderedMap<String, Float> paramsFloat = new OrderedMap<>();
    /**
     * The Json reader builds the generator values as QualityStat and QualityPassive objects, keyed
     * by the JSON object keys.
     */
    public OrderedMap<String, QualityStat> generatorStats = new OrderedMap<>();
    public OrderedMap<String, QualityPassive> generatorPassives = new OrderedMap<>();

    /**
     * requiredStat defaults to empty and requiredLevel to 1; read keeps these when the keys are
     * absent.
     */
    public String requiredStat = "";
    public int requiredLevel = 1;

    @Override
    public void write(Json json) {

    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        name = jsonData.get("id").asString();
        if (jsonData.has("description")) {
            description = jsonData.get("description").asString();
        }
        displayName = jsonData.get("name").asString();

        type = jsonData.get("type").asString();

        // Each optional map is read only when its key exists, and putAll keeps entries already in
        // the map, so none of the maps is ever null.
        if (jsonData.has("stats")) {
            stats.putAll(json.readValue(OrderedMap.class, Stat.class, jsonData.get("stats")));
        }

        if (jsonData.has("behavior")) {
            behavior = jsonData.get("behavior").asString();
        }

        // There is no has check here, so a missing uiSprite key makes get return null and asString
        // then fails.
        uiSprite = jsonData.get("uiSprite").asString();

        if (jsonData.has("paramsString")) {
            paramsString.putAll(json.readValue(OrderedMap.class, String.class, jsonData.get("paramsString")));
        }

        if (jsonData.has("paramsFloat")) {
            paramsFloat.putAll(json.readValue(OrderedMap.class, Float.class, jsonData.get("paramsFloat")));
        }

        if (jsonData.has("generatorStats")) {
            generatorStats.putAll(json.readValue(OrderedMap.class, QualityStat.class, jsonData.get("generatorStats")));
        }

        if (jsonData.has("generatorPassives")) {
            generatorPassives.putAll(json.readValue(OrderedMap.class, QualityPassive.class, jsonData.get("generatorPassives")));
        }

        if (jsonData.has("requiredStat")) {
            requiredStat = jsonData.getString("requiredStat");
        }

        if (jsonData.has("requiredLevel")) {
            requiredLevel = jsonData.getInt("requiredLevel");
        }

    }

    @Override
    public String toString() {
        return "ThingWrapper{" +
                "name='" + displayName + '\'' +
                ", description='" + description + '\'' +
                ", type='" + type + '\'' +
                ", stats=" + stats +
                ", behavior='" + behavior + '\'' +
                ", uiSprite='" + uiSprite + '\'' +
                ", paramsString=" + paramsString +
                ", paramsFloat=" + paramsFloat +
                ", generatorStats=" + generatorStats +
                ", generatorPassives=" + generatorPassives +
                ", requiredStat='" + requiredStat + '\'' +
                ", requiredLevel=" + requiredLevel +
                '}';
    }
}
