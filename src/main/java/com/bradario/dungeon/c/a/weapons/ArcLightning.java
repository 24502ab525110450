/*
 * Fires a chained lightning arc: each shot gathers living monsters on the aimed side within 1000
 * px horizontally, keeps a small random number of the nearest, damages and tints them, and hands
 * the resulting point list to a LightningActor for display. buildChain runs the steps in a fixed
 * order over shared per-shot state (chain, hitCandidates, hitTargets). clearChain empties that
 * state and frees its pooled points at the start of every shot and on removal or destroy. The
 * first chain point is the shooter's position, and when no target survives a point 1000 px along
 * the aim is appended, so the path always has at least two points. The arc actor is created in
 * start, so shoot and draw need start to have run first.
 */
package com.bradario.dungeon.c.a.weapons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.OrderedMap;
import com.bradario.dungeon.scene.Geometry;
import com.bradario.dungeon.scene.SkeletonActor;
import com.bradario.dungeon.gameplay.GameContext;
import com.bradario.dungeon.gameplay.GameObject;
import com.bradario.dungeon.state.LightningActor;
import com.bradario.dungeon.hero.model.ThingModel;
import com.bradario.dungeon.world.EntityTypes;
import com.bradario.dungeon.battle.UnitController;

public class ArcLightning extends GunWeapon {
    private static final Color ARC_COLOR = new Color(0.5f, 0.5f, 0.5f, 0f);
    /**
     * Serves both as the horizontal search limit and as the length of the fallback end point.
     */
    private static float maxRange = 1000f;
    private LightningActor arcActor;
    /**
     * Arc points in order: index 0 is the shooter, then a bend point if one was accepted, then the
     * targets, nearest first. Points come from Geometry.obtain and are given back with free().
     */
    private Array<Geometry> chain = new Array<Geometry>();
    /**
     * Keyed by horizontal distance, so two monsters at exactly the same distance overwrite each
     * other and only the later one is kept.
     */
    private OrderedMap<Float, UnitController> hitCandidates = new OrderedMap<Float, UnitController>();
    private Array<UnitController> hitTargets = new Array<UnitController>();

    public ArcLightning(ThingModel stats) {
        super(stats);
    }

    @Override
    public void start() {
        super.start();
        //Init effect
        arcActor = new LightningActor();
        GameContext.instance.layout.addActor(arcActor);
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
        clearChain();
        arcActor.remove();
    }

    @Override
    public void shoot() {
        super.shoot();

        // buildChain also applies damage, so each shoot call hits each chosen target once before
        // the path is shown.
        Array<Geometry> path = buildChain();
        arcActor.setPath(path);
        arcActor.toFront();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearChain();
    }

    //--------------------Logic & alg part---------------------------//

    private void collectCandidates() {
        // Gives -1, 0 or 1; when aiming straight up or down it is 0, and only monsters at exactly
        // the shooter's x pass the side check.
        int dir = (int) Math.signum(getAimDirection().x);

        for (int i = 0; i < GameObject.gameObjects.size; i++) {

            GameObject m = GameObject.gameObjects.get(i);
            if (!m.name.equals(EntityTypes.monsterType)) continue;

            float xm = m.position.x - gameObject.position.x;
            int cur = (int) Math.signum(xm);

            //check alive
            UnitController ac = m.getBehavior(UnitController.class);

            //Check direction and distance
            if (dir != cur) continue;
            // Only the horizontal gap is measured; vertical distance is ignored.
            if (Math.abs(xm) > maxRange) continue;

            if (!ac.isDead() && ac.gameObject.isActive()) {
                hitCandidates.put(Math.abs(xm), ac);
            }
        }
    }

    private void pickTargets() {
        OrderedMap<Float, UnitController> map = hitCandidates;
        // Sorting the ordered keys ascending makes values() iterate nearest first.
        map.orderedKeys().sort();

        int targets = MathUtils.random(1, 3);
        for (UnitController ac : map.values()) {
            chain.add(Geometry.obtain(ac.gameObject.position));
            hitTargets.add(ac);

            // The check runs after adding, so the loop stops only once the size exceeds the draw:
            // a draw of 1 chains up to two units, and a draw of 3 up to four.
            if (hitTargets.size > targets) break;
        }
    }

    private void extendChain(Geometry start) {

        if (chain.size <= 1) return;

        // Only the segment to the first target decides whether the arc is kept.
        Geometry middlePoint = splitSegment(start, chain.get(1));

        // On rejection every target point is freed and only the start remains; damageTargets then
        // hits nobody and buildChain appends the fallback end.
        if (middlePoint == null) {
            for (int i = 1; i < chain.size; i++) chain.get(i).free();
            chain.clear();
            chain.add(start);
        } else {
            chain.insert(1, middlePoint);
        }
    }

    private void damageTargets() {

        // The chain.size - 1 bound lets every target through when a bend point was inserted, since
        // the chain then holds targets + 2 points; after a collapse the bound is 0.
        for (int i = 0; i < hitTargets.size && (i < chain.size - 1); i++) {
            UnitController ac = hitTargets.get(i);
            //apply to target
            applyTintTo(ac);
            //Damage
            ac.receiveDamage(hero.rollDamage(), false, pushScale);
        }
    }

    private void applyTintTo(UnitController ac) {
        SkeletonActor b = ac.animator.getView();

        TintEffect tintEffect = ac.gameObject.getBehavior(TintEffect.class);
        // A unit that is already tinted keeps its current tint, but it still takes damage.
        if (tintEffect == null) {
            ac.gameObject.addBehavior(TintEffect.obtain(b, ARC_COLOR, 0.25f));
        }
    }

    private Array<Geometry> buildChain() {
        // Must run first: it frees the previous shot's points and empties the candidate and target
        // lists before they are refilled.
        clearChain();

        Geometry start = Geometry.obtain(gameObject.position);
        chain.add(start);

        collectCandidates();
        pickTargets();
        extendChain(start);
        damageTargets();

        if (chain.size == 1) {
            Geometry end = Geometry.obtain(gameObject.position).addInPlace(getAimDirection().setLength(maxRange));
            chain.add(end);
        }
        return chain;
    }

    private Geometry splitSegment(Geometry a, Geometry b) {
        // Split Segment
        Geometry segment = Geometry.obtain(a).subtractInPlace(b);
        float len = segment.len();
        float angle = getAimDirection().angle() - segment.angle();
        float cos = MathUtils.cosDeg(angle);
        float middlePointLength = len / cos;

        Geometry middle = null;
        // An |cos| below 0.8 means the target lies more than about 37 degrees off the aim line.
        // Both signs pass, because the segment points backward and a target straight ahead gives
        // cos near -1.
        if (Math.abs(cos) < 0.8f) {
            middle = null;
        } else {
            // Example: for a target 200 px straight along the aim, |cos| is 1 and the bend point
            // is given length 100 along the aim.
            middle = Geometry.obtain(getAimDirection().nor());
            middle.setLength(middlePointLength / 2f);
            middle.add(a);
        }
        // The temporary segment is freed; the caller owns the returned point.
        segment.free();
        return middle;
    }

    @Override
    public void draw(ShapeRenderer shapeRenderer) {
        super.draw(shapeRenderer);
        // Copied because getColor returns the renderer's own color object, which setColor
        // overwrites in place.
        Color savedColor = new Color(shapeRenderer.getColor());
        shapeRenderer.setColor(Color.BLACK);
        shapeRenderer.set(ShapeRenderer.ShapeType.Filled);

        for (LightningActor.Segment segment : arcActor.segments) {
            shapeRenderer.rectLine(segment.start.x, segment.start.y, segment.end.x, segment.end.y, 3);
        }
        shapeRenderer.setColor(savedColor);
    }

    private void clearChain() {
        for (int i = 0; i < chain.size; i++) {
            chain.get(i).free();
        }
        chain.clear();
        hitCandidates.clear();
        hitTargets.clear();
    }
}
