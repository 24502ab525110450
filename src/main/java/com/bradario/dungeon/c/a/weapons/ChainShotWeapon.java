/*
 * Swaps the shot weapon's beam for a ChainBeam of the same range, so one shot can carry through
 * several units.
 */
package com.bradario.dungeon.c.a.weapons;

import com.bradario.dungeon.hero.model.ThingModel;

public class ChainShotWeapon extends ShotWeapon {
    public ChainShotWeapon(ThingModel model) {
        super(model);
    }

    @Override
    protected void createBeam() {
        beam = new ChainBeam(this, hero, range);
    }
}
