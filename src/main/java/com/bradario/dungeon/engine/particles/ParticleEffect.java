package com.bradario.dungeon.engine.particles;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * libGDX particle effect that can stop emitting while live particles finish, and exposes an
 * emitter's particles as hit boxes.
 */
public class ParticleEffect extends com.badlogic.gdx.graphics.g2d.ParticleEffect {
    /**
     * Starts true; only setEmitting changes it.
     */
    private boolean emitting = true;

    /**
     * false lets the live particles finish without new ones; true only sets the flag, so reset and
     * start follow it.
     */
    public void setEmitting(boolean emitting) {
        this.emitting = emitting;
        if (!emitting) allowCompletion();
    }

    public boolean isEmitting() {
        return emitting;
    }

    /**
     * Hit boxes of the emitter with the given name.
     */
    public ParticleHitBoxes findHitBoxes(String name) {
        // The cast holds because newEmitter makes every emitter of this effect a HitBoxEmitter.
        return new ParticleHitBoxes((ParticleHitBoxes.HitBoxEmitter) findEmitter(name));
    }

    @Override
    protected ParticleEmitter newEmitter(BufferedReader reader) throws IOException {
        // Every emitter read from an effect file becomes a HitBoxEmitter, which the cast in
        // findHitBoxes depends on.
        return new ParticleHitBoxes.HitBoxEmitter(reader);
    }
}
