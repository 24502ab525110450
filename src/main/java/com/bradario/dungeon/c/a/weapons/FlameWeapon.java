/*
 * Fires a rocket per shot: after the base shot logic it creates a rocket entity at the shooter's
 * position, turns it toward the aim direction, and gives the charge a velocity along that
 * direction.
 */
package com.bradario.dungeon.c.a.weapons;

import com.badlogic.gdx.math.Vector2;
import com.bradario.dungeon.gameplay.GameObject;
import com.bradario.dungeon.hero.model.ThingModel;
import com.bradario.dungeon.world.EntityFactory;

public class FlameWeapon extends GunWeapon {
    private static float rocketSpeed = 40;

    public FlameWeapon(ThingModel model) {
        super(model);
    }

    @Override
    public void shoot() {
        super.shoot();

        //shoot
        Vector2 direction = getAimDirection();
        GameObject rocket = EntityFactory.createRocket(this);

        BodyActor body = rocket.getBehavior(BodyActor.class);
        body.setTransform(gameObject.position.x,gameObject.position.y, direction.angle());

        // The aim vector keeps the √2 length of aimDir's (1, 1) start, so this push is about 56.6
        // long.
        direction.scl(rocketSpeed);
        ExplosiveCharge explosiveCharge = rocket.getBehavior(ExplosiveCharge.class);
        explosiveCharge.setPush(direction);
    }
}
