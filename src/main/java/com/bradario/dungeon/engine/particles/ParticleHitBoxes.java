/*
 * Wraps one emitter built by this package's ParticleEffect so its particle slots can be read as
 * hit boxes alongside the emitter's private per-slot active flags. The emitter creates
 * ParticleHitBox particles, getBoxes casts its slots to that type, and getActive reads the flags
 * through reflection, so index i of both arrays describes the same slot.
 */
package com.bradario.dungeon.engine.particles;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.Field;
import com.badlogic.gdx.utils.reflect.ReflectionException;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * The particles of one emitter as hit boxes, with the emitter's own flag per box telling whether
 * it is alive.
 */
public class ParticleHitBoxes {
    private final HitBoxEmitter emitter;
    private ParticleHitBox[] boxes = new ParticleHitBox[0];

    public ParticleHitBoxes(HitBoxEmitter emitter) {
        this.emitter = emitter;
    }

    /**
     * Boxes of the emitter's particle slots; a slot never used yet is null and inactive.
     */
    public ParticleHitBox[] getBoxes() {
        ParticleEmitter.Particle[] particles = emitter.particles();
        // The array is reused while the emitter's slot count stays the same, so a caller holding
        // it sees it change on the next call.
        if (boxes.length != particles.length) boxes = new ParticleHitBox[particles.length];
        for (int i = 0; i < particles.length; i++) {
            // The cast holds because HitBoxEmitter.newParticle builds every particle, and a null
            // slot casts to null.
            boxes[i] = (ParticleHitBox) particles[i];
        }
        return boxes;
    }

    public boolean[] getActive() {
        try {
            // Returns the emitter's own array, so the flags change as the emitter runs.
            return (boolean[]) activeField.get(emitter);
        } catch (ReflectionException e) {
            throw new GdxRuntimeException(e);
        }
    }

    private static final Field activeField;

    static {
        try {
            // Looked up once when the class loads; if the field is missing, the class fails to
            // initialise with a GdxRuntimeException.
            activeField = ClassReflection.getDeclaredField(ParticleEmitter.class, "active");
            activeField.setAccessible(true);
        } catch (ReflectionException e) {
            throw new GdxRuntimeException(e);
        }
    }

    public static class ParticleHitBox extends ParticleEmitter.Particle {
        public ParticleHitBox(Sprite sprite) {
            super(sprite);
        }
    }

    static class HitBoxEmitter extends ParticleEmitter {
        HitBoxEmitter(BufferedReader reader) throws IOException {
            super(reader);
        }

        @Override
        protected Particle newParticle(Sprite sprite) {
            return new ParticleHitBox(sprite);
        }

        Particle[] particles() {
            return getParticles();
        }
    }
}
