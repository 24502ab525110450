/*
 * Pooled behaviour that tints a skeleton for a set time. obtain takes an instance from Pool or
 * makes a new one and calls setup. start installs a TintShader with the colour, tick runs the
 * timer that expires the effect, and onRemoved clears the shader and returns the instance to the
 * pool. setup must run before start, because start reads the skeleton and colour.
 */
package com.bradario.dungeon.c.a.weapons;

import com.badlogic.gdx.graphics.Color;
import com.bradario.dungeon.scene.Pool;
import com.bradario.dungeon.scene.SkeletonActor;
import com.bradario.dungeon.scene.Timer;
import com.bradario.dungeon.gameplay.BaseEntity;
import com.bradario.dungeon.gameplay.TintShader;

public class TintEffect extends BaseEntity {
    private SkeletonActor skeleton;
    private Color tintColor;
    /**
     * The 1 s duration is replaced by setup.
     */
    private Timer timer = new Timer(1f, new Timer.Callback() {
        @Override
        public void onFinish() {
            expire();
        }
    });

    public void setup(SkeletonActor skeleton, Color color, float d) {
        this.skeleton = skeleton;
        this.tintColor = color;
        timer.setDuration(d);
    }

    @Override
    public void start() {
        skeleton.setShaderEffect(TintShader.create(tintColor));
    }

    @Override
    public void tick(float dt) {
        timer.update(dt);
    }

    @Override
    public void onRemoved() {
        // Setting null clears whatever shader the skeleton has, not only this tint.
        skeleton.setShaderEffect(null);
        Pool.free(TintEffect.class, this);
    }

    public static TintEffect obtain(SkeletonActor model, Color color, float time) {
        TintEffect result = (TintEffect) Pool.obtain(TintEffect.class);
        if (result == null) result = new TintEffect();

        result.setup(model, color, time);

        return result;
    }
}
