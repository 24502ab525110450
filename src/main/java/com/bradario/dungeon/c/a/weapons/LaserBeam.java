/*
 * Draws a thin rotating image for a hitscan shot and finds which living monsters it crosses. aim
 * places the image at full length from start toward end, flashes it, rebuilds hits as a map from
 * ray distance to unit sorted nearest first, and calls the onAim hook only when something was hit.
 * Subclasses pick targets in onAim and call applyHit, which raycasts the unit's rig, cuts the beam
 * to the first bone hit, calls onHitEffect and spawns blood for units that bleed.
 */
package com.bradario.dungeon.c.a.weapons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.bradario.dungeon.common.GameUtils;
import com.bradario.dungeon.battle.CharacterRig;
import com.bradario.dungeon.battle.UnitController;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.scene.SortedEntryArray;
import com.bradario.dungeon.gameplay.GameContext;
import com.bradario.dungeon.gameplay.GameObject;
import com.bradario.dungeon.physics.BonePhysics;
import com.bradario.dungeon.state.BloodSplatter;
import com.bradario.dungeon.world.EntityTypes;
import com.bradario.dungeon.world.MapLoader;

public class LaserBeam {
    private static float BEAM_WIDTH = 3;
    protected ControlImage beamImage = new ControlImage("white_pixel");
    protected float length;
    /**
     * Keys are ray distances, so two units at the same distance share one key and only the later
     * one is kept.
     */
    protected OrderedMap<Float, UnitController> hits = new OrderedMap<>();
    protected Polygon hitArea = new Polygon(new float[8]);
    protected Vector2 tmpVector = new Vector2();

    public LaserBeam(float length) {
        this.length = length;
        init();
    }

    /**
     * Added to the layout once at construction and kept hidden until a flash.
     */
    protected void init() {
        GameContext.instance.layout.addActor(beamImage);
        setSize(length, BEAM_WIDTH);
        beamImage.setVisible(false);
    }

    public void setColor(Color color) {
        beamImage.setColor(color);
    }


    /**
     * Collect all {@link UnitController}, that will be hit by the laser beam.
     **/
    private OrderedMap<Float, UnitController> collectHits(OrderedMap<Float, UnitController> out, Vector2 start, Vector2 end) {
        out.clear();

        for (GameObject go : GameObject.gameObjects) {
            if (go.name == EntityTypes.monsterType) {
                // The unit's bounds become a four-vertex polygon that the start-to-end segment is
                // cast against; a result equal to GameUtils.maxRayLength counts as a miss.
                hitArea = GameUtils.setRectVertices(go.getBounds(), hitArea);
                float rayLength = GameUtils.raycastPolygon(start, end, hitArea);
                if (rayLength != GameUtils.maxRayLength) {
                    UnitController unitController = go.getBehavior(UnitController.class);

                    // Dead units and units outside the map's horizontal bounds, inclusive, are
                    // skipped.
                    if (!unitController.isDead() && isInRange(unitController.gameObject.position.x)) {
                        out.put(rayLength, unitController);
                    }
                }
            }
        }
        return out;
    }

    private boolean isInRange(float x) {
        return MapLoader.leftBound <= x && MapLoader.rightBound >= x;
    }

    public UnitController getClosestHit() {
        // Needs at least one hit; the first sorted key is the smallest distance.
        return hits.get(hits.orderedKeys().first());
    }

    public boolean hasHits() {
        return hits.size > 0;
    }

    public void aim(Vector2 start, Vector2 end) {
        place(start, end);

        hits.clear();
        hits = collectHits(hits, start, end);
        // Sorting the keys makes iteration run nearest first for onAim.
        hits.orderedKeys().sort();
        if (hasHits()) {
            onAim(start, end);
        }
    }

    protected void onAim(Vector2 start, Vector2 end) {

    }

    protected void applyHit(UnitController unit, Vector2 start, Vector2 end) {
        CharacterRig rig = unit.gameObject.getBehavior(CharacterRig.class);

        if (unit != null && rig != null) {
            SortedEntryArray hits = rig.raycast(start, end);

            if (!hits.isEmptyList()) {
                // Only the first entry the rig reports is used.
                ObjectMap.Entry entry = (ObjectMap.Entry) hits.first();

                float entryLength = (Float) entry.key;
                BonePhysics hit = (BonePhysics) entry.value;

                onHitEffect(unit, hit);
                // The beam is cut to that bone's distance so it stops at the unit.
                setLength(entryLength);

                if (unit.unit.hasBlood()) {
                    BloodSplatter.spawn(hit.getPolygonX(), hit.getPolygonY());
                }
            }
        }
    }

    protected void onHitEffect(UnitController unit, BonePhysics hit) {

    }

    public void setLength(float length) {
        setSize(length, beamImage.getHeight());
    }

    public void setThickness(float thickness) {
        setSize(beamImage.getWidth(), thickness);
    }

    public void setSize(float width, float height) {
        beamImage.setSize(width, height);
        // The origin is reset to the left edge after every resize so rotation pivots on the beam's
        // start.
        beamImage.setOrigin(Align.left);
    }

    public void place(Vector2 position, Vector2 direction) {
        reset();
        beamImage.setPositionAt(position, Align.left);
        // The second argument is used as an end point: the rotation is the angle of the vector
        // from position to it.
        beamImage.setRotation(tmpVector.set(direction).sub(position).angle());
        flash();
    }

    public void reset() {
        setLength(length);
    }

    public void flash() {
        // Shows the beam for 0.025 seconds, then hides it.
        beamImage.addAction(Actions.sequence(Actions.visible(true), Actions.delay(0.025f), Actions.visible(false)));
    }

    public void setShown(boolean isShoot) {
        beamImage.setVisible(isShoot);
    }

    public void remove() {
        beamImage.remove();
    }
}
