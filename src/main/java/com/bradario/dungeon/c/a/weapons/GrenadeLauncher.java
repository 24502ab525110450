/*
 * Throws a grenade each shot. It creates a grenade object through EntityFactory with the rolled
 * damage multiplier and this weapon's range, shake and push settings, then places the grenade's
 * body at the muzzle facing the aim and launches it along the aim.
 */
package com.bradario.dungeon.c.a.weapons;

import com.badlogic.gdx.math.Vector2;
import com.bradario.dungeon.gameplay.GameObject;
import com.bradario.dungeon.hero.model.ThingModel;
import com.bradario.dungeon.world.EntityFactory;

public class GrenadeLauncher extends GunWeapon {
    private static String GRENADE_KEY = "grenade";

    //----------------Config----------------//
    private static float throwSpeed = 40;
    private static float maxRange = 250;


    //-------------------Behavior-----------//

    public GrenadeLauncher(ThingModel stats) {
        super(stats);
    }

    @Override
    public void shoot() {
        super.shoot();
        float dmg = hero.rollDamage().getMultiplier();
        Vector2 dir = getAimDirection();
        // scl scales dir in place, so velocity and dir are the same vector; a positive factor
        // keeps its angle, so dir.angle() below is still the aim angle.
        Vector2 velocity = dir.scl(throwSpeed);
        GameObject grenadeObject = EntityFactory.createGrenade(GRENADE_KEY, dmg, maxRange, shakeIntensity, shakeDuration, pushScale);

        BodyActor actor = grenadeObject.getBehavior(BodyActor.class);

        Vector2 s = getMuzzleOrigin();

        // Takes pixels and degrees.
        actor.setTransform(s.x, s.y, dir.angle());
        actor.getBody().setLinearVelocity(velocity);
    }
}
