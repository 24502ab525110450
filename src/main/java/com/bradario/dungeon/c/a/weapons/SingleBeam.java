/*
 * Strikes only the nearest unit on the beam, relying on onAim being called only when there is at
 * least one hit.
 */
package com.bradario.dungeon.c.a.weapons;

import com.badlogic.gdx.math.Vector2;
import com.bradario.dungeon.battle.UnitController;
import com.bradario.dungeon.hero.model.Hero;

public class SingleBeam extends Tracer {
    public SingleBeam(GunWeapon weapon, Hero hero, float length) {
        super(weapon, hero, length);
    }

    @Override
    public void onAim(Vector2 start, Vector2 end) {
        UnitController hit = getClosestHit();
        applyHit(hit, start, end);
    }
}
