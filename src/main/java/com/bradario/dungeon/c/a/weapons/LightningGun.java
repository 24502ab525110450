/*
 * Continuous lightning beam. Each tick the beam is shown only while aiming and not reloading,
 * placed from the muzzle toward the computed end along the aim, and stretched to full range when
 * it hits nothing. Hits go through LightningBolt, which deals Tracer damage and then gives a
 * one-second red tint to units that had none.
 */
package com.bradario.dungeon.c.a.weapons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.bradario.dungeon.scene.SkeletonActor;
import com.bradario.dungeon.physics.BonePhysics;
import com.bradario.dungeon.hero.model.Hero;
import com.bradario.dungeon.hero.model.ThingModel;
import com.bradario.dungeon.battle.CharacterRig;
import com.bradario.dungeon.battle.UnitController;
import com.bradario.dungeon.aim.input.GunController;

public class LightningGun extends ShotWeapon {
    private static float boltThickness = 10;
    private static final Color BOLT_COLOR = Color.RED;
    private GunController gunController;

    public LightningGun(ThingModel stats) {
        super(stats);
    }

    @Override
    public void onAdded() {
        super.onAdded();
        gunController = gameObject.getBehavior(GunController.class);
    }

    @Override
    public void tick(float delta) {
        super.tick(delta);

        // Placement and length still update every tick, even while the beam is hidden.
        beam.setShown(gunController.isAiming() && !isReloading());
        Vector2 origin = getMuzzleOrigin();
        beam.place(origin, computeEnd(origin, getAimDirection()));

        if (!beam.hasHits())
            beam.setLength(range);
    }

    @Override
    protected void createBeam() {
        // Each call creates a new bolt.
        beam = new LightningBolt(this, hero, range);
        beam.setThickness(boltThickness);
    }

    public class LightningBolt extends SingleBeam {
        public LightningBolt(GunWeapon weapon, Hero hero, float length) {
            super(weapon, hero, length);
        }

        @Override
        public void applyStatus(UnitController uc, BonePhysics boneHit) {
            // Looked up before the damage, so only units without a tint at that moment get the red
            // one; an existing tint is left alone.
            TintEffect tint = uc.gameObject.getBehavior(TintEffect.class);

            super.applyStatus(uc, boneHit);

            if (tint == null) {
                SkeletonActor model = uc.gameObject.getBehavior(CharacterRig.class).getView();
                uc.gameObject.addBehavior(TintEffect.obtain(model, BOLT_COLOR, 1f));
            }
        }

        /**
         * Overridden empty, so the bolt does nothing on reset.
         */
        @Override
        public void reset() {
        }

        /**
         * Overridden empty, so the bolt shows no flash.
         */
        @Override
        public void flash() {
        }
    }
}
