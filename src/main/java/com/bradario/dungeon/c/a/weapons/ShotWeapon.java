/*
 * Fires a straight beam per shot: after the base shot logic it aims a beam from the muzzle to a
 * point range units along the aim direction; createBeam is the hook that chooses the beam.
 */
package com.bradario.dungeon.c.a.weapons;

import com.badlogic.gdx.math.Vector2;
import com.bradario.dungeon.hero.model.ThingModel;

public class ShotWeapon extends GunWeapon {
    protected Tracer beam;
    protected Vector2 targetPoint = new Vector2();
    protected static float range = 1200;


    public ShotWeapon(ThingModel model) {
        super(model);
    }

    @Override
    public void start() {
        super.start();
        createBeam();
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
        beam.remove();
    }

    @Override
    public void shoot() {
        super.shoot();

        Vector2 direction = getAimDirection();
        Vector2 origin = getMuzzleOrigin();
        Vector2 end = computeEnd(origin, direction);
        beam.aim(origin, end);
    }

    protected Vector2 computeEnd(Vector2 origin, Vector2 direction) {
        // Example: origin (100, 200) and a direction at 0 degrees give (1300, 200); the returned
        // vector is shared and overwritten each call.
        targetPoint.set(direction);
        targetPoint.setLength(range);
        targetPoint.add(origin);
        return targetPoint;
    }

    protected void createBeam() {
        beam = new SingleBeam(this, hero, range);
    }
}
