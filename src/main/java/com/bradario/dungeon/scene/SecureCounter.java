/*
 * Long counter that holds only its value XORed with a fixed mask. getValue applies the mask again,
 * which cancels it, and add and increment go through get and set. Json writes and reads the masked
 * number under one key, so saved data restores only with the same mask.
 */
package com.bradario.dungeon.scene;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * A counter whose value is kept XOR-masked in memory and when serialized.
 *
 */
public class SecureCounter implements Json.Serializable {

    private long mask = 34635654756834L;
    private long stored = 0;
    private static String KEY = "!";

    public SecureCounter(long initialValue) {
        setValue(initialValue);
    }

    public SecureCounter(){};

    public long getValue() {
        return (stored ^ mask);

    }

    public void setValue(long amount) {
        stored = mask ^ amount;
    }

    public void add(long amount) {
        setValue(getValue() + amount);
    }

    public void increment() {
        add(1);
    }

    @Override
    public void write(Json json) {
        json.writeValue(KEY,stored);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        stored = jsonData.getLong(KEY);
    }

}
