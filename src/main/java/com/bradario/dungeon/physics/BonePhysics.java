package com.bradario.dungeon.physics;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.physics.box2d.Body;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.RegionAttachment;

/**
 * Data class that holds the skeleton bone and related physics body
 */
public class BonePhysics {
    public Slot slot;
    public RegionAttachment attachment;
    public Body body;
    // polygon copy of the body shape, used for ray hit tests
    public Polygon polygon;

    /**
     * Set once from the slot name containing "head".
     */
    public boolean isHead = false;

    public BonePhysics(Slot slot, RegionAttachment attachment, Body body, Polygon polygon) {
        this.slot = slot;
        this.attachment = attachment;
        this.body = body;
        this.polygon = polygon;
        isHead = slot.getData().getName().contains("head");
    }

    public float getPolygonX() {
        return polygon.getX();
    }

    public float getPolygonY() {
        return polygon.getY();
    }

    /**
     * Body must not be used after this call.
     */
    public void destroyBody() {
        PhysicsWorld.destroyBody(body);
    }


}
