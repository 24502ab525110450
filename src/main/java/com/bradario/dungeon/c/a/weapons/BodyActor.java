/*
 * Binds a Box2D body to its game object. Every tick the object's position and rotation are copied
 * from the body, converting meters to pixels and radians to degrees, while the setters take pixels
 * and degrees and convert them back. The removeBody flag decides whether onDestroy destroys the
 * body, but onRemoved destroys any non-null body regardless.
 */
package com.bradario.dungeon.c.a.weapons;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.bradario.dungeon.gameplay.BaseEntity;
import com.bradario.dungeon.physics.PhysicsUnits;
import com.bradario.dungeon.physics.PhysicsWorld;

public class BodyActor extends BaseEntity {
    /**
     * The one-argument constructor keeps this true.
     */
    private boolean removeBody = true;
    private Body body;

    public BodyActor(Body body) {
        this.body = body;
    }

    public BodyActor(Body body, boolean removeBody) {
        this.body = body;
        this.removeBody = removeBody;
    }

    @Override
    public void onAdded() {
        // Lets code that holds the body reach the owning game object through its user data.
        body.setUserData(gameObject);
    }

    @Override
    public void tick(float delta) {
        syncState();
    }

    private void syncState() {
        gameObject.position.set(getPixelX(), getPixelY());
        gameObject.rotation = MathUtils.radiansToDegrees * getBody().getAngle();
    }

    @Override
    public void onDestroy() {
        // Motion is zeroed before the optional destroy, so a body that is kept stops moving.
        body.setLinearVelocity(0, 0);
        body.setAngularVelocity(0);
        if (removeBody) PhysicsWorld.destroyBody(body);
    }

    @Override
    public void setActive(boolean active) {
        // Activity lives on the body itself, and isActive reads it back from there.
        body.setActive(active);
    }

    public boolean isActive() {
        return body.isActive();
    }

    public float getPixelX() {
        return body.getPosition().x * PhysicsUnits.PIXELS_PER_METER;
    }

    public float getPixelY() {
        return body.getPosition().y * PhysicsUnits.PIXELS_PER_METER;
    }

    public Body getBody() {
        return body;
    }

    public void setPosition(Vector2 position) {
        setPosition(position.x, position.y);
    }

    public void setPosition(float x, float y) {
        // Passing angle 0 also resets the rotation.
        setTransform(x, y, 0);
    }

    public void setTransform(float x, float y, float angle) {
        body.setTransform(PhysicsUnits.toMeters(x), PhysicsUnits.toMeters(y), angle * MathUtils.degreesToRadians);
        // Syncs at once so the object's position is correct before the next tick.
        syncState();
    }

    @Override
    public void resetState() {
        // Parks the body at pixel (-100, -100).
        setPosition(-100, -100);
    }

    @Override
    public void onRemoved() {
        if (body != null) PhysicsWorld.destroyBody(body);
    }

    public void setVelocity(float x, float y) {
        // Values are passed unconverted, in the body's own units rather than pixels.
        body.setLinearVelocity(x, y);
    }

    public void setVelocity(Vector2 v) {
        body.setLinearVelocity(v.x, v.y);
    }
}
