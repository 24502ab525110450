/*
 * Collects a body definition and one fixture definition through chained calls, then build creates
 * the body in the shared physics world. Sizes given to box and circle are converted from pixels to
 * metres, while a shape given to shape is used as is and stays the caller's.
 */
package com.bradario.dungeon.physics;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

/**
 * Fluent builder for one body with one fixture; box and circle take pixels, shape takes a shape
 * already in metres.
 */
public class BodyBuilder {

    BodyDef bodyDef;
    FixtureDef fixtureDef;
    /**
     * Becomes true once box or circle has made the shape, so build disposes it; a shape passed in
     * is left alone.
     */
    boolean ownsShape = false;

    {
        bodyDef = new BodyDef();
        fixtureDef = new FixtureDef();
    }

    public static BodyBuilder create() {
        return new BodyBuilder();
    }

    /**
     * Creates the body in the shared physics world with one fixture; a shape made by box or
     * circle is disposed afterwards.
     */
    public Body build() {
        // PhysicsWorld.instance must already exist, so a PhysicsWorld has to be built first.
        Body body = PhysicsWorld.instance.world.createBody(bodyDef);
        body.createFixture(fixtureDef);
        // Box2D copies the shape into the fixture, so the native shape can be freed once the
        // fixture exists.
        if (ownsShape) fixtureDef.shape.dispose();
        return body;
    }

    public BodyBuilder type(BodyDef.BodyType type) {
        bodyDef.type = type;
        return this;
    }

    /**
     * Half extents in pixels.
     */
    public BodyBuilder box(float halfWidth, float halfHeight) {
        PolygonShape polygon = new PolygonShape();
        // At 32 pixels per metre, box(16, 8) gives half extents of 0.5 by 0.25 m, which is a 1 by
        // 0.5 m box.
        polygon.setAsBox(PhysicsUnits.toMeters(halfWidth), PhysicsUnits.toMeters(halfHeight));
        ownsShape = true;
        fixtureDef.shape = polygon;
        return this;
    }

    public BodyBuilder circle(float radius) {
        CircleShape circle = new CircleShape();
        circle.setRadius(PhysicsUnits.toMeters(radius));
        ownsShape = true;
        fixtureDef.shape = circle;
        return this;
    }

    public BodyBuilder shape(Shape shape) {
        fixtureDef.shape = shape;
        return this;
    }

    public BodyBuilder material(float density, float friction, float restitution) {
        fixtureDef.density = density;
        fixtureDef.friction = friction;
        fixtureDef.restitution = restitution;
        return this;
    }

    /**
     * Copies the material of a template fixture.
     */
    public BodyBuilder fixture(FixtureDef template) {
        return material(template.density, template.friction, template.restitution);
    }

    public BodyBuilder category(int bits) {
        // Only the low 16 bits are kept.
        fixtureDef.filter.categoryBits = (short) bits;
        return this;
    }

    public BodyBuilder mask(int bits) {
        fixtureDef.filter.maskBits = (short) bits;
        return this;
    }

    public BodyBuilder group(int index) {
        // In Box2D, fixtures sharing a positive group always collide and those sharing a negative
        // group never do, whatever their category and mask.
        fixtureDef.filter.groupIndex = (short) index;
        return this;
    }

    public BodyBuilder sensor(boolean sensor) {
        fixtureDef.isSensor = sensor;
        return this;
    }

    public BodyBuilder fixedRotation(boolean fixedRotation) {
        bodyDef.fixedRotation = fixedRotation;
        return this;
    }

    public BodyBuilder enabled(boolean active) {
        // An inactive body takes no part in simulation or contacts until it is activated.
        bodyDef.active = active;
        return this;
    }
}
