/*
 * Fires a fan of beams per shot, each reaching range units, and splits each hit's damage by the
 * beam count. start builds one SpreadBeam per beam after the base setup, shoot re-aims every beam
 * from one muzzle point at evenly spaced angles, and onRemoved removes their images.
 */
package com.bradario.dungeon.c.a.weapons;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.bradario.dungeon.battle.UnitController;
import com.bradario.dungeon.hero.model.Hero;
import com.bradario.dungeon.hero.model.ThingModel;
import com.bradario.dungeon.physics.BonePhysics;
import com.bradario.dungeon.state.HitType;

public class SpreadWeapon extends GunWeapon {
    private static float range = 500;
    private static float beamCount = 5;
    private static float angleStep = 5;
    private Array<SpreadBeam> beams = new Array<>();
    private Vector2 endPoint = new Vector2();

    public SpreadWeapon(ThingModel model) {
        super(model);
    }

    @Override
    public void start() {
        super.start();

        for (int i = 0; i < beamCount; i++) {
            beams.add(new SpreadBeam(this, hero, range));
        }

        skeleton.toFront();
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
        clearBeams();
    }

    @Override
    public void shoot() {
        super.shoot();

        Vector2 direction = getAimDirection();
        // Starts half the fan width below the aim angle. Example: with 5 beams at 5 degrees, 30
        // degrees aims beams at 20, 25, 30, 35 and 40.
        float angle = direction.angle() - (beamCount - 1) * angleStep / 2;

        Vector2 origin = getMuzzleOrigin();
        for (int i = 0; i < beamCount; i++) {
            // direction is the shared copy from getAimDirection, so turning it leaves the gun's
            // own aim unchanged.
            direction.setAngle(angle);
            Vector2 end = computeEnd(origin, direction);

            SingleBeam beam = beams.get(i);
            // aim uses end before the next computeEnd overwrites the shared endPoint.
            beam.aim(origin, end);

            angle += angleStep;
        }
    }

    private Vector2 computeEnd(Vector2 origin, Vector2 direction) {
        endPoint.set(direction);
        endPoint.setLength(range);
        endPoint.add(origin);
        return endPoint;
    }

    private void clearBeams() {
        for (int i = 0; i < beamCount; i++) {
            beams.get(i).remove();
        }
        beams.clear();
    }

    public class SpreadBeam extends SingleBeam {
        public SpreadBeam(GunWeapon weapon, Hero hero, float length) {
            super(weapon, hero, length);
        }

        @Override
        public void applyStatus(UnitController unit, BonePhysics hit) {
            // Each beam rolls its own hit type, then divides it: a roll of 2.0 becomes 0.4, so
            // five such hits add back to 2.0; damage is applied with no push.
            HitType hitType = hit.isHead ? hero.rollHeadshot() : hero.rollDamage();
            //split the damage among the beams
            hitType.setMultiplier(hitType.getMultiplier() / beamCount);

            //apply status on victim
            unit.receiveDamage(hitType, hit.isHead, 0);
        }
    }
}
