package com.bradario.dungeon.scene;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.bradario.dungeon.physics.BonePhysics;

public class SortedEntryArray extends Array {

    private OrderedMap<Float, BonePhysics> map = new OrderedMap<>();

    Array<ObjectMap.Entry<Float, BonePhysics>> headEntries = new Array<>();
    Array<ObjectMap.Entry<Float, BonePhysics>> tailEntries = new Array<>();

    @Override
    public void add(Object value) {
        // The raw Array add is routed here so every element also lands in the head or tail list; a
        // value that is not an Entry fails the cast.
        addEntry((ObjectMap.Entry<Float, BonePhysics>) value);
    }

    /**
     * добавление ентри в кеш
     */
    public void put(float order, BonePhysics bonePhysics) {
        map.put(order, bonePhysics);
    }

    /**
     * добавили свежий недобавленный ентри
     */
    public void addEntry(ObjectMap.Entry<Float, BonePhysics> entry) {
        super.add(entry);
        // An entry goes to the head list when that text contains "head"; everything else,
        // including unmatched names, goes to the tail list.
        if (entry.value.slot.getData().getName().contains("head")) {
            headEntries.add(entry);
        } else {
            tailEntries.add(entry);
        }
    }

    @Override
    public void clear() {
        super.clear();
        headEntries.clear();
        tailEntries.clear();
        map.clear();
    }

    @Override
    public void sort() {
        // Sorting the map's keys reorders its entry iteration by ascending order value, e.g. 0.5
        // before 2.0.
        map.orderedKeys().sort();

        // Appends without clearing first, so calling sort twice adds every cached entry again.
        // The map's iterator reuses one entry, so each element gets its own copy.
        for (ObjectMap.Entry<Float, BonePhysics> entry : map.entries()) {
            ObjectMap.Entry<Float, BonePhysics> copy = new ObjectMap.Entry<>();
            copy.key = entry.key;
            copy.value = entry.value;
            addEntry(copy);
        }
    }

    public boolean isEmptyList() {
        return this.size <= 0;
    }
}
