/*
 * Explosion whose targets are either damaged or shoved. A living unit takes a common hit scaled by
 * impact and pushed by knockback. Anything else in the blast, whether a dead unit or an object
 * with no UnitController, gets a fixed-speed velocity on its PlayerMover.
 */
package com.bradario.dungeon.c.a.weapons;

import com.badlogic.gdx.math.Vector2;
import com.bradario.dungeon.gameplay.GameObject;
import com.bradario.dungeon.state.HitType;
import com.bradario.dungeon.battle.PlayerMover;
import com.bradario.dungeon.battle.UnitController;

public class KnockbackExplosion extends Explosion {
    private static int pushUp = 50;
    private static int pushSpeed = 30;
    private float knockback = 1f;
    private float impact = 1f;
    private Vector2 pushVector = new Vector2();

    public KnockbackExplosion(float force, float shakeDuration, float knockback) {
        super(force, shakeDuration);
        this.knockback = knockback;
    }

    @Override
    protected void applyToTarget(GameObject target) {
        pushTarget(target);
    }

    private void pushTarget(GameObject target) {
        UnitController ac = target.getBehavior(UnitController.class);
        if (ac != null && !ac.isDead()) {
            // The shared COMMON hit type gets its multiplier set to impact before it is passed.
            ac.receiveDamage(HitType.COMMON.setMultiplier(impact), false, knockback);
        } else {
            // Example: a target 40 px to the right gives (40, 50), length about 64, scaled to 30
            // as about (18.7, 23.4).
            pushVector.set(target.position.x - gameObject.position.x, pushUp);
            pushVector.setLength(pushSpeed);
            target.getBehavior(PlayerMover.class).setVelocity(pushVector);
        }
    }

    public void setImpact(float impact) {
        this.impact = impact;
    }
}
