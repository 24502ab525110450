/*
 * Laser beam that deals damage on behalf of a weapon and hero. Its line colour is the weapon
 * model's "lineColor" text stat parsed with Color.valueOf, or white when the stat is absent. Each
 * hit rolls headshot damage for head bones and normal damage otherwise. When that hit kills the
 * unit, the struck bone also gets a physics push along the aim.
 */
package com.bradario.dungeon.c.a.weapons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.OrderedMap;
import com.bradario.dungeon.physics.BonePhysics;
import com.bradario.dungeon.hero.model.Hero;
import com.bradario.dungeon.battle.UnitController;

public class Tracer extends LaserBeam {
    private static String LINE_COLOR_KEY = "lineColor";
    protected GunWeapon weapon;
    protected Hero hero;

    public Tracer(GunWeapon weapon, Hero hero, float length) {
        super(length);
        this.weapon = weapon;
        this.hero = hero;
        this.length = length;

        OrderedMap<String, String> stats = weapon.model.getTextStats();

        if (stats.containsKey(LINE_COLOR_KEY)) {
            setColor(Color.valueOf(stats.get(LINE_COLOR_KEY)));
        } else {
            setColor(Color.WHITE);
        }
    }

    @Override
    public void onHitEffect(UnitController uc, BonePhysics boneHit) {
        applyStatus(uc, boneHit);

        // Additional ragdoll
        if (uc.isDead()) {
            Vector2 force = weapon.getAimDirection();
            force.setLength(25000);
            // The push has magnitude 25000, with its direction turned by a random whole number of
            // degrees from -30 to 30; at +30 it leaves 30 degrees above the aim.
            force.setAngle(force.angle() + MathUtils.random(-30, 30));
            boneHit.body.applyForceToCenter(force, true);
        }
    }

    public void applyStatus(UnitController uc, BonePhysics boneHit) {
        uc.receiveDamage(boneHit.isHead ? hero.rollHeadshot() : hero.rollDamage(), boneHit.isHead, weapon.pushScale);
    }

    @Override
    public void remove() {
        // Only the beam image is removed.
        beamImage.remove();
    }
}
