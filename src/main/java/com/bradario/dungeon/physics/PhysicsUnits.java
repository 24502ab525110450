package com.bradario.dungeon.physics;

/**
 * The one scale between screen pixels and Box2D metres.
 */
public class PhysicsUnits {
    public static final float PIXELS_PER_METER = 32;

    public static float toMeters(float pixels) {
        // 32 px is 1 m, so 64 px gives 2 m.
        return pixels / PIXELS_PER_METER;
    }
}
