/*
 * A grenade variant that keeps the parent's aiming and input handling but throws a freezing
 * grenade. Its frozen time comes from the skill's duration stat, and no damage-based explosion
 * radius is computed.
 */
package com.bradario.dungeon.combat.skill;

import com.badlogic.gdx.math.Vector2;
import com.bradario.dungeon.gameplay.GameObject;
import com.bradario.dungeon.hero.model.ActiveSkill;
import com.bradario.dungeon.world.EntityFactory;
import com.bradario.dungeon.c.a.weapons.BodyActor;

public class KryoGrenadeSkill extends GrenadeSkill {

    private String durationKey = "duration";

    public KryoGrenadeSkill(ActiveSkill item) {
        super(item);
        skillName = "kryogrenade_skill_game";
    }

    // Throws the grenade to click point.
    @Override
    protected void throwGrenade(float x, float y) {
        aimVector.set(x, y).sub(gameObject.position).nor();
        // v is aimVector itself, scaled to 40 units.
        Vector2 v = aimVector.scl(aimDistance);

        // Looks the stat up by the literal key "duration" rather than through StatIds.
        float frozenTime = skillData.getStat(durationKey).getValue();
        GameObject o = EntityFactory.createKryoGrenade(skillName,
                throwForce,
                density,
                friction,
                frozenTime);
        BodyActor p = o.getBehavior(BodyActor.class);
        p.setTransform(gameObject.position.x, gameObject.position.y, aimVector.angle());
        p.getBody().setLinearVelocity(v);
    }
}
