/*
 * Explosion variant that freezes. Each unit in the blast that has no tint yet is paused, tinted
 * cyan and given a FreezeEffect, both lasting freezeSeconds. FreezeEffect switches off the unit's
 * controller, movement and animation when it starts and turns them back on when it is removed
 * after its timer expires.
 */
package com.bradario.dungeon.c.a.weapons;

import com.badlogic.gdx.graphics.Color;
import com.bradario.dungeon.scene.SkeletonActor;
import com.bradario.dungeon.scene.Timer;
import com.bradario.dungeon.gameplay.BaseEntity;
import com.bradario.dungeon.gameplay.GameObject;
import com.bradario.dungeon.state.AssetPaths;
import com.bradario.dungeon.battle.UnitController;

public class KryoExplosion extends Explosion {
    private static Color KRYO_COLOR = Color.CYAN;
    private float freezeDuration = 1f;

    public KryoExplosion(float force, float shakeDuration, float freezeSeconds) {
        super(force, shakeDuration);

        // Works in the constructor because Explosion reads effectName only in onAdded.
        this.effectName = AssetPaths.fxDir + "kryo_explosion";
        this.freezeDuration = freezeSeconds;
    }

    @Override
    protected void applyToTarget(GameObject target) {
        UnitController ac = target.getBehavior(UnitController.class);
        TintEffect tint = target.getBehavior(TintEffect.class);
        // Any existing tint, from fire or lightning for example, keeps the target from being
        // frozen.
        if (ac != null && tint == null) { //if target is a unit and not tinted yet
            SkeletonActor bodyActor = ac.animator.getView();
            // Pausing here takes effect at once, before FreezeEffect.start runs.
            bodyActor.setPaused(true);
            target.addBehavior(TintEffect.obtain(bodyActor, KRYO_COLOR, freezeDuration));
            target.addBehavior(new FreezeEffect(ac, freezeDuration));
        }
    }

    /**
     * Disable the work of the model during this effect.
     */
    public static class FreezeEffect extends BaseEntity {
        private Timer timer = new Timer(1f, new Timer.Callback() {
            @Override
            public void onFinish() {
                expire();
            }
        });
        private UnitController target;

        public FreezeEffect(UnitController target, float d) {
            this.target = target;
            // Replaces the 1 s default with the requested freeze length.
            timer.setDuration(d);
        }

        @Override
        public void tick(float dt) {
            timer.update(dt);
        }

        @Override
        public void start() {
            target.setActive(false);
            target.movement.setActive(false);
            target.animator.getView().setPaused(true);
        }

        @Override
        public void onRemoved() {
            // Re-enables the unit whatever its earlier state was.
            target.setActive(true);
            target.movement.setActive(true);
            target.animator.getView().setPaused(false);
        }
    }
}
