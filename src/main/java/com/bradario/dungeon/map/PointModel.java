package com.bradario.dungeon.map;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.bradario.dungeon.data.JsonData;
import com.bradario.dungeon.data2.PointWrapper;

/**
 * The base class for all map points.
 * It holds the point's state and loads its wrapper from the JSON data.
 *
 * @param <T> the wrapper type describing this point
 */
public class PointModel<T extends PointWrapper> implements Json.Serializable {
    /**
     * The data this point is built from
     */
    protected transient T wrapper;

    /**
     * whether the point has been captured
     */
    protected boolean captured = false;
    /**
     * the unique ID of the point
     */
    protected String id;

    /**
     * Used by the Json reader; the wrapper stays null until read() sets it.
     */
    public PointModel() {

    }

    /**
     * The id doubles as the JSON data key, so it must match an entry for wrapperClass.
     */
    public PointModel(Class<T> wrapperClass, String id) {
        this.id = id;
        T wrapper = JsonData.get(wrapperClass, id);
        setWrapper(wrapper);
    }

    protected T getWrapper() {
        return wrapper;
    }

    public String getId() {
        return id;
    }

    public boolean isCaptured() {
        return captured;
    }


    protected void setWrapper(T wrapper) {
        this.wrapper = wrapper;
    }

    public void setCaptured(boolean captured) {
        this.captured = captured;
    }

    public String getType() {
        return wrapper.type;
    }

    /**
     * Cost and power read differently named wrapper fields; code that shows these values depends
     * on this mapping.
     */
    public int getCost() {
        return wrapper.power;
    }

    public int getPower() {
        return wrapper.microwaveCount;
    }

    public String getTmxFile() {
        return wrapper.tmxFile;
    }

    public String getDisplayName() {
        return wrapper.displayName;
    }

    public Array<String> getMonsters() {
        return wrapper.monsters;
    }

    public Array<String> getBosses() {
        return wrapper.bosses;
    }

    @Override
    public String toString() {
        return "PointModel{" +
                "wrapper=" + wrapper +
                ", captured=" + captured +
                ", id='" + id + '\'' +
                '}';
    }

    @Override
    public void write(Json json) {
        json.writeValue("id", id);
        json.writeValue("captured", captured);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        id = jsonData.getString("id");
        captured = jsonData.getBoolean("captured");
        // The wrapper is transient and not saved, so it is looked up again by id after loading;
        // only id and captured come from the saved data.
        T wrapper = JsonData.get(getWrapperClass(), id);
        setWrapper(wrapper);
    }

    /**
     * Subclasses override this so read() can look up their own wrapper type; the base version uses
     * PointWrapper.
     */
    protected Class<T> getWrapperClass() {
        return (Class<T>) PointWrapper.class;
    }
}
