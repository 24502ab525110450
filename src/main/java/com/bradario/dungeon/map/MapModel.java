/*
 * Holds the player's map points keyed by id and answers aggregate queries over them: captured
 * count, income summed from captured mines, rewards of captured bonus points, open states and map
 * files of captured points. Saving writes the whole map under one key; loading picks each point's
 * concrete class from words in its key. Changing a point's capture state through setPointEnabled
 * notifies the single listener, which setListener also fires once on registration.
 */
package com.bradario.dungeon.map;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.bradario.dungeon.common.GameUtils;
import com.bradario.dungeon.state.Stat;
import com.bradario.dungeon.storage.StorageKeys;

/**
 * The model of the main map. This keeps information about all map points that the player has.
 */
public class MapModel implements Json.Serializable {
    /**
     * Keyed by point id; MapScreen adds new points here as it meets unknown map objects, so
     * entries also arrive outside read.
     */
    private ObjectMap<String, PointModel> points = new ObjectMap<>();

    public ObjectMap<String, PointModel> getPoints() {
        return points;
    }

    public int countCompleted() {
        int counter = 0;
        for (PointModel p : points.values()) {
            counter = p.isCaptured() ? counter + 1 : counter;
        }
        return counter;
    }

    public int getPointCount() {
        return points.size;
    }

    /**
     * Income is the sum of getCapacity over captured mines; captured mines with capacities 5 and 7
     * give 12, and uncaptured ones add nothing.
     */
    public int getTotalIncome() {
        int counter = 0;
        for (PointModel p : points.values()) {
            counter = p.isCaptured() && (p instanceof MinePointModel) ? counter + ((MinePointModel) p).getCapacity() : counter;
        }
        return counter;
    }

    public ObjectMap<String, OrderedMap<String, Stat>> getBonusRewards() {
        ObjectMap<String, OrderedMap<String, Stat>> result = new ObjectMap<>();
        for (PointModel p : points.values()) {
            // Results are keyed by point id; a bonus point that is not captured is skipped, so its
            // rewards are absent from the result.
            if (p.isCaptured() && p instanceof BonusPointModel) {
                BonusPointModel bonus = (BonusPointModel) p;
                result.put(bonus.getId(), bonus.getBonusRewards());
            }
        }
        return result;
    }

    /**
     * Finds the point by scanning values for a matching id rather than by map key; an unknown id
     * changes nothing and sends no notice, and only bonus or open points reach the listener.
     */
    public void setPointEnabled(String id, boolean isCaptured) {
        for (PointModel p : points.values()) {
            if (p.getId().equals(id)) {
                p.setCaptured(isCaptured);
                notifyPoint(p);
                break;
            }
        }
    }

    public ObjectMap<String, Boolean> getOpenStates() {
        ObjectMap<String, Boolean> result = new ObjectMap<>();
        for (PointModel p : points.values()) {
            if (p instanceof OpenPointModel) {
                OpenPointModel o = (OpenPointModel) p;
                // Keyed by the open point's whatOpen label, so two open points sharing a label
                // leave only the last one iterated.
                result.put(o.getLabel(), p.isCaptured());
            }
        }
        return result;
    }

    public Array<String> getCapturedTmxFiles() {
        Array<String> result = new Array<>();
        for (PointModel p : points.values()) {
            if (p.isCaptured())
                result.add(p.getTmxFile());
        }
        return result;
    }

//==========================================SERIALIZATION======================================

    @Override
    public void write(Json json) {
        json.writeValue(StorageKeys.pointsKey, points);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        if (jsonData.has(StorageKeys.pointsKey)) {
            for (JsonValue p : jsonData.get(StorageKeys.pointsKey)) {
                // Keys are tested in the order boss, open, bonus, mine, so a key containing two of
                // these words takes the first match, and a key with none is not loaded.
                GameUtils.removeClassTag(p);
                // the point class is chosen by the key's name
                String id = p.name;
                if (id.contains("boss")) {
                    readPoint(json, p, id, BossPointModel.class);
                } else if (id.contains("open")) {
                    readPoint(json, p, id, OpenPointModel.class);
                } else if (id.contains("bonus")) {
                    readPoint(json, p, id, BonusPointModel.class);
                } else if (id.contains("mine")) {
                    readPoint(json, p, id, MinePointModel.class);
                }
            }
        }
    }

    private void readPoint(Json json, JsonValue val, String id, Class<? extends PointModel> pointClass) {
        // A point already stored under the same id is replaced.
        PointModel p = json.readValue(pointClass, val);
        points.put(id, p);
    }

//==================================NOTIFICATIONS==============================================

    public static class MapListener {
        public void onChanged() {
        }

        public void onBonusChanged(BonusPointModel pointModel) {
        }

        public void onOpenChanged(OpenPointModel openModel) {
        }
    }

    /**
     * Not written by write, so a listener must be set again after loading.
     */
    private transient MapListener listener;

    public void setListener(MapListener listener) {
        this.listener = listener;
        notifyChanged();
    }

    private void notifyPoint(PointModel p) {
        if (p instanceof BonusPointModel) {
            notifyBonus((BonusPointModel) p);
        } else if (p instanceof OpenPointModel) {
            notifyOpen((OpenPointModel) p);
        }
    }

    private void notifyChanged() {
        if (listener != null)
            listener.onChanged();
    }

    private void notifyBonus(BonusPointModel point) {
        if (listener != null)
            listener.onBonusChanged(point);
    }

    private void notifyOpen(OpenPointModel point) {
        if (listener != null)
            listener.onOpenChanged(point);
    }

    @Override
    public String toString() {
        return "MapModel{" +
                "points=" + points +
                '}';
    }
}
