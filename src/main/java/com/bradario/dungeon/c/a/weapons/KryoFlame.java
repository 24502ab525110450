package com.bradario.dungeon.c.a.weapons;

import com.badlogic.gdx.graphics.Color;
import com.bradario.dungeon.hero.model.ThingModel;

/**
 * Ice flamethrower.
 */
public class KryoFlame extends FlameThrower {

    public KryoFlame(ThingModel stats) {
        super(stats);
        // Set after super, which only stores them; FlameThrower reads them later in start and
        // applyFlameDamage.
        effectPath = "particles/kryo_test";
        flameColor = Color.CYAN;
    }
}
