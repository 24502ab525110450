/*
 * Scene2d actor that owns a ParticleEffect. It starts the effect on construction, moves it to the
 * actor's centre in stage coordinates and advances it on each act, and draws it with the batch it
 * is given.
 */
package com.bradario.dungeon.ui.game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.bradario.dungeon.engine.particles.ParticleEffect;

/**
 * An Actor which plays a {@link ParticleEffect} at its center.
 */
public class EffectActor extends Actor {

    ParticleEffect effect;

    Vector2 point = new Vector2();

    public EffectActor(ParticleEffect e) {
        effect = e;
        effect.start();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        effect.draw(batch);
    }


    @Override
    public void act(float delta) {
        super.act(delta);

        // Converted to stage coordinates each frame so the effect follows the actor as it or its
        // parents move.
        point.set(getWidth() / 2, getHeight() / 2);
        localToStageCoordinates(point);
        effect.setPosition(point.x, point.y);
        effect.update(delta);
    }

    // Turns the emission angle range of every emitter to the given direction
    @Override
    public void rotateBy(float amountInDegrees) {
        Array<ParticleEmitter> emitters = effect.getEmitters();
        for (int i = 0; i < emitters.size; i++) {
            ParticleEmitter.ScaledNumericValue ep = emitters.get(i).getAngle();
            // k is half the high angle spread: a range of 80 to 100 gives k = 10, and rotateBy(45)
            // sets the high bounds to 55 and 35 and the low value to 45; the actor's own rotation
            // is left unchanged.
            float k = (ep.getHighMax() - ep.getHighMin()) / 2;
            ep.setHigh(amountInDegrees + k, amountInDegrees - k);
            ep.setLow(amountInDegrees);
        }
    }

    public ParticleEffect getEffect() {
        return effect;
    }
}
