/*
 * Gives a Spine skeleton a Box2D ragdoll. Construction makes one box body per slot holding a
 * region attachment, places each at its bone's world pose and joins parent and child bones with
 * limited revolute joints. While not simulating, the bodies are inactive static sensors; after
 * setSimulating(true) they turn dynamic, and each step() copies their positions and angles back
 * onto the bones. A pixel-space polygon per bone, refreshed from the bones, serves raycast hit
 * tests, and clear() destroys all bodies.
 */
package com.bradario.dungeon.physics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.bradario.dungeon.common.GameUtils;
import com.bradario.dungeon.scene.SortedEntryArray;

/**
 * Represents the physical rigged body of the skeleton
 */
public class SkeletonPhysics {

    /**
     * Half-width of each joint's limit in degrees, so every joint may swing 100 degrees in total
     * around its rest angle.
     */
    private static float jointRange = 50;
    private Vector2 scratch = new Vector2();
    private Array<BonePhysics> bones = new Array();
    private Skeleton skeleton;
    private boolean mirrored = false;
    private boolean simulating = false;
    /**
     * Reused by raycast and cleared at the start of each call, so a returned result stays valid
     * only until the next raycast or clear.
     */
    private SortedEntryArray hits = new SortedEntryArray();

    // filter data for different states

    private short idleCategory = -1;
    private short activeCategory = -1;
    private short idleMask = 0;
    private short activeMask = 0;

    public SkeletonPhysics(Skeleton skeletonIn, boolean mirrored, short idleCategory, short idleMask, short activeCategory, short activeMask) {
        this.skeleton = skeletonIn;
        this.mirrored = mirrored;
        this.idleCategory = idleCategory;
        this.idleMask = idleMask;
        this.activeCategory = activeCategory;
        this.activeMask = activeMask;
        // Joints are built with the skeleton flipped to the requested side and its world transform
        // refreshed, so bodies, polygons and limits use the mirrored pose; the flip is reset to
        // false afterwards.
        skeleton.setFlipX(mirrored);
        skeleton.updateWorldTransform();
        createJoints();
        skeleton.setFlipX(false);
    }

    private void createJoints() {
        // Finds physics data from the bone hierarchy; if two region slots share a bone, the later
        // one replaces the earlier here and only it gets joints.
        ObjectMap<Bone, BonePhysics> map = new ObjectMap();
        Array<Slot> slots = skeleton.getSlots();
        final int N = slots.size;

        for (int i = 0; i < N; i++) {
            Slot slot = slots.get(i);

            if (slot.getAttachment() instanceof RegionAttachment) {
                BonePhysics bonePhysics = createBone(slot, (RegionAttachment) slot.getAttachment());
                bones.add(bonePhysics);
                map.put(slot.getBone(), bonePhysics);
            }
        }

        // Bodies must sit at their bones' world positions before linkPair runs, because each joint
        // anchor is the child body's current position.
        updateTransforms(true);

        // join bones
        for (ObjectMap.Entry<Bone, BonePhysics> entry : map) {
            BonePhysics parentBone = entry.value;
            // join with children
            Array<Bone> list = parentBone.slot.getBone().getChildren();

            for (int i = 0; i < list.size; i++) {
                Bone child = list.get(i);
                // Child bones whose names contain "kick" stay unjointed. Only direct children are
                // checked, so a child without a region slot breaks the chain to its own children.
                if (child.getData().getName().contains("kick")) {
                    continue;
                }
                BonePhysics childBone = map.get(child);
                if (childBone != null) linkPair(parentBone, childBone);
            }
        }
    }

    private void linkPair(BonePhysics parent, BonePhysics child) {
        float angle = child.slot.getBone().getWorldRotationX();
        // The rest angle is the child's world rotation turned a quarter turn toward zero: 30
        // becomes -60, giving limits -110 to -10; 0 becomes 90, giving 40 to 140.
        float shift = angle > 0 ? -90 : 90;
        angle += shift;
        JointBuilder.create()
                .connect(parent.body, child.body, child.body.getPosition())
                .limitDegrees(angle - jointRange, angle + jointRange)
                .build();
    }

    /**
     * Create body for bone
     */
    private BonePhysics createBone(Slot slot, RegionAttachment attachment) {
        // Half extents are in pixels scaled by the attachment; the attachment offset becomes the
        // box center in meters and its rotation the box angle.
        float halfWidth = (attachment.getWidth() / 2f) * attachment.getScaleX();
        float halfHeight = (attachment.getHeight() / 2f) * attachment.getScaleY();
        float angleRad = attachment.getRotation() * MathUtils.degreesToRadians;

        Vector2 scratch = this.scratch.set(attachment.getX(), attachment.getY());
        scratch.scl(1 / PhysicsUnits.PIXELS_PER_METER);

        PolygonShape shape = new PolygonShape();
        shape.setAsBox(PhysicsUnits.toMeters(halfWidth), PhysicsUnits.toMeters(halfHeight), scratch, angleRad);

        float[] polyVertices = new float[shape.getVertexCount() * 2];
        float[] shapeVertices = new float[shape.getVertexCount() * 2];

        // Reads the box corners back in meters, negates x when mirrored, and keeps one meter copy
        // for the body shape and one pixel copy for the hit-test polygon.
        for (int i = 0; i < shape.getVertexCount(); i++) {
            shape.getVertex(i, scratch);
            if (mirrored) {
                scratch.x = -scratch.x;
            }

            shapeVertices[i * 2] = scratch.x;
            shapeVertices[i * 2 + 1] = scratch.y;

            scratch.scl(PhysicsUnits.PIXELS_PER_METER);

            polyVertices[i * 2] = scratch.x;
            polyVertices[i * 2 + 1] = scratch.y;
        }

        shape.set(shapeVertices);
        Polygon polygon = createPolygon(polyVertices);
        Body body = createStaticBody(shape);

        return new BonePhysics(slot, attachment, body, polygon);
    }

    private Body createStaticBody(PolygonShape shape) {
        Body body = BodyBuilder.create()
                .shape(shape)
                .type(BodyDef.BodyType.StaticBody)
                .enabled(true)
                .group(-1)
                .category(0)
                .material(1, 0.1f, 0.01f)
                .build();
        // New bodies start inactive, taking no part in the simulation until setSimulating or
        // setBodiesActive turns them on.
        body.setActive(false);
        return body;
    }

    /**
     * Create new polygon
     */
    private Polygon createPolygon(float[] vertices) {
        Polygon p = new Polygon();
        p.setVertices(vertices);
        return p;
    }

    /**
     * Set reference to the entity object
     */
    public void setUserData(Object object) {
        for (int i = 0; i < bones.size; i++) {
            bones.get(i).body.setUserData(object);
        }
    }

    /**
     * Sync skeleton bones to physics bodies
     */
    public void updateTransforms(boolean updateBodies) {
        // Bodies take meters and radians while polygons keep pixels and degrees; with updateBodies
        // false only the polygons move, as raycast needs.
        for (int i = 0; i < bones.size; i++) {
            BonePhysics bone = bones.get(i);

            float x = bone.slot.getBone().getWorldX();
            float y = bone.slot.getBone().getWorldY();
            float angle = getBoneAngle(bone);
            float angleRad = angle * MathUtils.degreesToRadians;

            if (updateBodies) bone.body.setTransform(PhysicsUnits.toMeters(x), PhysicsUnits.toMeters(y), angleRad);

            bone.polygon.setPosition(x, y);
            bone.polygon.setRotation(angle);
        }
    }

    /**
     * Sync physics bodies to the skeleton bones
     */
    public void syncFromPhysics() {
        for (int i = 0; i < bones.size; i++) {
            BonePhysics bone = bones.get(i);
            Vector2 bodyPos = scratch.set(bone.body.getPosition());
            bodyPos.scl(PhysicsUnits.PIXELS_PER_METER);

            Bone constraint = bone.slot.getBone();
            // Local rotation is the body's world angle minus the parent's world rotation: a body
            // at 150 under a parent at 30 gives 120, or 60 when flipped. Every bone with a body
            // must have a parent bone, because getParent() is dereferenced.
            float angle = (bone.body.getTransform().getRotation() * MathUtils.radiansToDegrees) - constraint.getParent().getWorldRotationX();
            // a mirrored skeleton measures the angle from the other side
            if (skeleton.getFlipX()) {
                angle = 180 - angle;
            }

            Vector2 localTranslated = constraint.getParent().worldToLocal(bodyPos);
            constraint.setPosition(localTranslated.x, localTranslated.y);
            constraint.setRotation(angle);
            constraint.updateWorldTransform();
        }
    }


    public void step() {
        if (simulating) {
            syncFromPhysics();
        }
    }

    /**
     * Set mode of skeleton
     * ragdoll - the bones are fixed by joints
     * skeleton - the bones are static bodies
     */
    public void setSimulating(boolean simulating) {
        // Bodies are snapped to the current pose before the mode changes, so a ragdoll starts from
        // the animation's latest pose rather than wherever the bodies were left.
        this.simulating = simulating;
        updateTransforms(true);

        for (int i = 0; i < bones.size; i++) {
            BonePhysics bone = bones.get(i);
            setBodyMode(bone.body, simulating);
        }

    }

    public SortedEntryArray raycast(Vector2 start, Vector2 end) {
        hits.clear();
        updateTransforms(false);
        for (int i = 0; i < bones.size; i++) {
            BonePhysics bone = bones.get(i);
            bone.slot.getColor().set(Color.WHITE);

            float fraction = GameUtils.raycastPolygon(start, end, bone.polygon);

            // GameUtils.maxRayLength marks a miss; any other value is the hit fraction along the
            // ray and becomes the sort key.
            if (fraction != GameUtils.maxRayLength) {
                hits.put(fraction, bone);
            }
        }
        hits.sort();
        return hits;
    }

    /**
     * Set state of each body
     */
    public void setBodiesActive(boolean activate) {
        for (int i = 0; i < bones.size; i++) {
            BonePhysics bone = bones.get(i);
            bone.body.setActive(activate);
        }
    }

    /**
     * Move skeleton to the position
     */
    public void moveTo(float x, float y) {
        for (int i = 0; i < bones.size; i++) {
            BonePhysics bone = bones.get(i);
            // x and y go to setTransform unconverted, so they are in meters, and every body gets
            // the same point with rotation zero.
            bone.body.setTransform(x, y, 0);
        }
    }

    private void setBodyMode(Body body, boolean ragdoll) {
        // set enabled
        body.setType(ragdoll ? BodyDef.BodyType.DynamicBody : BodyDef.BodyType.StaticBody);
        body.setActive(ragdoll);
        Array<Fixture> fixtures = body.getFixtureList();
        for (int i = 0; i < fixtures.size; i++) {
            Fixture fixture = fixtures.get(i);
            fixture.setSensor(!ragdoll);

            // set filter data
            Filter filter = fixture.getFilterData();
            filter.categoryBits = ragdoll ? activeCategory : idleCategory;
            filter.maskBits = ragdoll ? activeMask : idleMask;
            fixture.setFilterData(filter);
        }
    }


    /**
     * Get angle of the bone
     */
    private float getBoneAngle(BonePhysics bone) {
        float angle = bone.slot.getBone().getWorldRotationX();
        // A flipped skeleton is turned half a turn, so a bone at 30 degrees gives 210.
        if (skeleton.getFlipX()) {
            angle = 180 + angle;
        }
        return angle;
    }

    public Array<BonePhysics> getBones() {
        return bones;
    }

    public void clear() {
        for (int i = 0; i < bones.size; i++) {
            BonePhysics bonePhysics = bones.get(i);
            bonePhysics.destroyBody();
        }
        bones.clear();
        hits.clear();
    }
}
