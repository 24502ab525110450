/*
 * Spends one rolled damage budget across the units a shot's beam crosses. Each aim starts the
 * budget at the hero's rolled multiplier, passes each hit unit in map order to applyHit, then
 * subtracts that unit's max HP, and stops once the budget reaches zero or below; applyStatus sizes
 * damage from whatever budget is left.
 */
package com.bradario.dungeon.c.a.weapons;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ObjectMap;
import com.bradario.dungeon.battle.UnitController;
import com.bradario.dungeon.hero.model.Hero;
import com.bradario.dungeon.hero.model.MonsterModel;
import com.bradario.dungeon.physics.BonePhysics;

/**
 * Tracer weapons. Applies a payload to all victims until the damage payload is exhausted.
 */
public class ChainBeam extends Tracer {
    private float remainingDamage;

    public ChainBeam(GunWeapon weapon, Hero hero, float length) {
        super(weapon, hero, length);
    }

    @Override
    protected void onAim(Vector2 start, Vector2 end) {
        remainingDamage = hero.rollDamage().getMultiplier();

        for (ObjectMap.Entry<Float, UnitController> e : hits.entries()) {
            UnitController unit = e.value;
            MonsterModel data = unit.unit;

            applyHit(unit, start, end);
            //process damage
            remainingDamage -= data.getMaxHp();

            // Example: a budget of 250 against units of 100 max HP leaves 150, then 50, then -50,
            // so the third unit is still passed to applyHit before the loop breaks.
            if (remainingDamage <= 0) {
                break;
            }
        }
    }

    @Override
    public void applyStatus(UnitController unit, BonePhysics hit) {
        //apply status on victim
        unit.receiveDamage(hit.isHead ?
                hero.calculateHeadshot(remainingDamage) : hero.calculateDamage(remainingDamage), hit.isHead, weapon.pushScale);
    }
}
