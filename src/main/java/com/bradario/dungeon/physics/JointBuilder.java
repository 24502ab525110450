/*
 * Wraps one RevoluteJointDef in a fluent builder: create() gives a fresh definition, connect()
 * sets both bodies and the world anchor, setLimit or limitDegrees turns on angle limits, and
 * build() creates the joint in the shared physics world.
 */
package com.bradario.dungeon.physics;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

public class JointBuilder {

    RevoluteJointDef jointDef;

    {
        jointDef = new RevoluteJointDef();
    }

    public static JointBuilder create() {
        return new JointBuilder();
    }

    public Joint build() {
        return PhysicsWorld.instance.world.createJoint(jointDef);
    }

    /**
     * Box2D limits are in radians, so limitDegrees(-50, 50) stores about -0.873 and 0.873.
     */
    public JointBuilder limitDegrees(float lower, float upper) {
        return setLimit(lower * MathUtils.degreesToRadians, upper * MathUtils.degreesToRadians);
    }

    public JointBuilder setLimit(float lower, float upper) {
        jointDef.enableLimit = true;
        jointDef.lowerAngle = lower;
        jointDef.upperAngle = upper;
        return this;
    }

    public JointBuilder connect(Body bodyA, Body bodyB, Vector2 anchor) {
        jointDef.initialize(bodyA, bodyB, anchor);
        return this;
    }

}
