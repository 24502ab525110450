/*
 * Drives a particle flame from the muzzle. start creates the effect actor and looks up its hit
 * boxes for the "collision" event. tick keeps the actor at the muzzle, advances the 0.1 s damage
 * timer and stops emission when the gun isn't aiming or is reloading, while shoot turns emission
 * back on if it was off. When the timer finishes, applyFlameDamage tests the centre of each active
 * hit box against each monster's bounds, burning and tinting a monster on its first hit.
 * effectPath and flameColor are protected so subclasses can swap the particle asset and tint
 * colour.
 */
package com.bradario.dungeon.c.a.weapons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.scene.SkeletonActor;
import com.bradario.dungeon.scene.Timer;
import com.bradario.dungeon.engine.particles.ParticleEffect;
import com.bradario.dungeon.engine.particles.ParticleHitBoxes;
import com.bradario.dungeon.gameplay.Assets;
import com.bradario.dungeon.gameplay.GameContext;
import com.bradario.dungeon.gameplay.GameObject;
import com.bradario.dungeon.hero.model.ThingModel;
import com.bradario.dungeon.ui.game.EffectActor;
import com.bradario.dungeon.world.EntityTypes;
import com.bradario.dungeon.battle.CharacterRig;
import com.bradario.dungeon.battle.UnitController;
import com.bradario.dungeon.aim.input.GunController;

public class FlameThrower extends GunWeapon {
    private static String COLLISION_EVENT = "collision";
    protected String effectPath = "particles/fire_test2";
    protected Color flameColor = Color.ORANGE;
    private GunController gunController;
    private ParticleEffect flameEffect;
    private ParticleHitBoxes hitBoxes;
    private EffectActor flameActor;
    private Vector2 tmpVector = new Vector2();
    /**
     * Sets the interval between damage passes.
     */
    private Timer damageTimer = new Timer(0.1f, new Timer.Callback() {
        @Override
        public void onFinish() {
            applyFlameDamage();
        }
    });

    public FlameThrower(ThingModel model) {
        super(model);
    }

    @Override
    public void start() {
        super.start();
        //Init effect
        flameActor = new EffectActor(Assets.get(effectPath, ParticleEffect.class));
        GameContext.instance.layout.addActor(flameActor);
        flameEffect = flameActor.getEffect();

        // Emission stays off until the first shoot.
        flameEffect.setEmitting(false);
        hitBoxes = flameEffect.findHitBoxes(COLLISION_EVENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        flameActor.remove();
    }

    @Override
    public void onAdded() {
        super.onAdded();
        // Needs a GunController on the same game object, because tick reads it.
        gunController = gameObject.getBehavior(GunController.class);
    }

    @Override
    public void tick(float delta) {
        super.tick(delta);
        Vector2 pos = getMuzzleOrigin();
        flameActor.setPosition(pos.x, pos.y, Align.center);
        flameActor.rotateBy(getRotationDegrees());
        flameActor.toFront();

        // The timer advances whether or not the flame is emitting; which hit boxes are active
        // decides whether damage lands.
        damageTimer.update(delta);

        if ((!gunController.isAiming() || isReloading()) && flameEffect.isEmitting()) {
            flameEffect.setEmitting(false);
        }
    }

    @Override
    public void shoot() {
        super.shoot();
        // The effect is restarted only when it is off, so repeated shots don't reset a running
        // stream.
        if (!flameEffect.isEmitting()) {
            flameEffect.setEmitting(true);
            flameEffect.reset();
            flameEffect.start();
        }
    }

    //----------------Working with boxes----------------//

    private void applyFlameDamage() {
        ParticleHitBoxes.ParticleHitBox[] boxes = hitBoxes.getBoxes();
        // A parallel array: triggers[i] says whether boxes[i] counts.
        boolean[] triggers = hitBoxes.getActive();


        for (GameObject m : GameObject.gameObjects) {
            if (m.name != EntityTypes.monsterType) continue;

            TintEffect tint = m.getBehavior(TintEffect.class);
            // The tint acts as a cooldown: a burned monster gets a 0.25 s tint and is skipped
            // until it expires, so it burns at most once per 0.25 s.
            if (tint != null) continue;

            UnitController uc = m.getBehavior(UnitController.class);
            if (!m.isActive() || uc.isDead()) continue;

            Rectangle r = m.getBounds();

            for (int i = 0; i < boxes.length; i++) {
                ParticleHitBoxes.ParticleHitBox b = boxes[i];
                if (!triggers[i]) continue;

                float boxWidth = b.getWidth();
                float boxHeight = b.getHeight();
                // The box centre is taken from its unscaled size.
                float x = boxWidth / 2.0f + b.getX();
                float y = b.getY() + boxHeight / 2.0f;

                boolean contains = r.contains(tmpVector.set(x, y));

                if (contains) {
                    SkeletonActor bodyActor = m.getBehavior(CharacterRig.class).getView();
                    m.addBehavior(TintEffect.obtain(bodyActor, flameColor, 0.25f));
                    uc.receiveDamage(hero.rollDamage(), false, pushScale);
                    // One hit per monster per pass; the remaining boxes are not checked.
                    break;
                }
            }
        }
    }

    /**
     * This method use for drawing collisions of flame.
     */
    @Override
    public void draw(ShapeRenderer shapeRenderer) {
        ParticleHitBoxes.ParticleHitBox[] boxes = hitBoxes.getBoxes();
        boolean[] triggers = hitBoxes.getActive();

        for (int i = 0; i < boxes.length; i++) {
            ParticleHitBoxes.ParticleHitBox b = boxes[i];
            if (!triggers[i]) continue;

            // Drawn with the scaled size, and the circle's radius is the full scaled width.
            float boxWidth = b.getWidth() * b.getScaleX();
            float boxHeight = b.getHeight() * b.getScaleY();

            float x = b.getX() + boxWidth / 2.0f;
            float y = b.getY() + boxHeight / 2.0f;
            shapeRenderer.circle(x, y, boxWidth);
        }
    }
}
