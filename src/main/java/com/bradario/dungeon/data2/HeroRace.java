/*
 * Holds a race's stat map, read from the id and stats keys. applyTo copies the map into a
 * StatBlock as base stats. HeroClass also reads the hp and mp entries through getStats to scale
 * its own values, so a race needs both.
 */
package com.bradario.dungeon.data2;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.OrderedMap;
import com.bradario.dungeon.state.NamedItem;
import com.bradario.dungeon.state.Stat;
import com.bradario.dungeon.state.StatBlock;

/**
 * Основной класс для получения базовых значения статистик для героя.
 */
public class HeroRace extends NamedItem implements Json.Serializable {
    private OrderedMap<String, Stat> stats;

    /**
     * Установит данный объект статистик в таблицу.
     */
    public void applyTo(StatBlock statBlock) {
        statBlock.setBaseStats(stats);
    }

    public OrderedMap<String, Stat> getStats() {
        return stats;
    }

    @Override
    public String toString() {
        return "HeroRace{" +
                "stats=" + stats +
                '}';
    }

    /**
     * write emits nothing, so a race can be loaded but not saved back.
     */
    @Override
    public void write(Json json) {

    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        name = jsonData.get("id").asString();
        stats = json.readValue(OrderedMap.class, Stat.class, jsonData.get("stats"));
    }
}
