/*
 * Gives a character a Spine skeleton view, a Box2D body and two bone-fixture sets, one per
 * horizontal pose, and recycles the whole rig through a pool keyed by skeleton name plus
 * "skeleton". obtain pulls or creates a rig, and init stores the name and collision bits. onAdded
 * then builds the physics objects on first use only, attaches a BodyActor, parks body, fixtures
 * and view at (-1000, -1000), and adds the view to the layout. Each tick steps only the fixture
 * set matching the skeleton's flip flag and centres the view on the game object. onDestroy
 * deactivates, detaches the view and hands the rig back to the pool.
 */
package com.bradario.dungeon.battle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.bradario.dungeon.c.a.weapons.BodyActor;
import com.bradario.dungeon.scene.Pool;
import com.bradario.dungeon.scene.SkeletonActor;
import com.bradario.dungeon.scene.SortedEntryArray;
import com.bradario.dungeon.gameplay.BaseEntity;
import com.bradario.dungeon.gameplay.GameContext;
import com.bradario.dungeon.physics.BodyBuilder;
import com.bradario.dungeon.physics.BonePhysics;
import com.bradario.dungeon.physics.PhysicsWorld;
import com.bradario.dungeon.physics.SkeletonPhysics;

/**
 * Pooled per skeleton name: onDestroy returns the rig to the pool and obtain reuses it, keeping the
 * body and fixtures across uses.
 */
public class CharacterRig extends BaseEntity {

    /** All bones that make up character's body. */
    private SkeletonPhysics unflippedFixtures;
    /**
     * Mirrored counterpart of unflippedFixtures; activeFixtures picks one of the two from the
     * skeleton's flip flag.
     */
    private SkeletonPhysics flippedFixtures;
    private Body body;
    /**
     * Set by init and written to the body's fixtures in onAdded, replacing the category and mask
     * the body was built with.
     */
    short categoryBits;
    short maskBits;
    /**
     * Picks the SkeletonActor in onAdded and, with the "skeleton" suffix, forms the pool key, so
     * obtain and onDestroy must build the same key.
     */
    private String skeletonName = null;

    private SkeletonActor view;

    /**
     * Private, so rigs come only from obtain, which always runs init before the rig is returned.
     */
    private CharacterRig() {
        super();
    }

    @Override
    public void onAdded() {
        view = SkeletonActor.getOrCreate(skeletonName);

        // Fixture sets and body are built only the first time this rig is added; a pooled rig
        // reuses them. Both sets get the same skeleton and numeric arguments and differ only in
        // the mirrored flag.
        if (unflippedFixtures == null) {
            unflippedFixtures = new SkeletonPhysics(view.skeleton, false, (short) 16, (short) 4, (short) 32, (short) 12);
            flippedFixtures = new SkeletonPhysics(view.skeleton, true, (short) 16, (short) 4, (short) 32, (short) 12);
            // Passes half the view's size to the box, e.g. a 100x80 view gives box(50, 40).
            body = createBody(view.getWidth() / 2, view.getHeight() / 2);
        }

        // A new BodyActor is attached on every add, linking the game object to this rig's body.
        gameObject.addBehavior(new BodyActor(body, false));

        // Activate body
        body.setActive(true);

        // Body and both fixture sets are parked at (-1000, -1000), and the view is parked there
        // too, so nothing of a reused rig stays at its last position before the first tick moves
        // the view onto the game object.
        moveOffscreen();

        resetView();

        // Clearing actions and tint undoes any fading or colour left on the view from a previous
        // use.
        view.clearActions();
        view.setColor(Color.WHITE);
        view.skeleton.setColor(Color.WHITE);

        // Body and both fixture sets carry the game object as user data.
        setUserData(gameObject);
        gameObject.setSize(view.getWidth(), view.getHeight());

        // Applies the bits stored by init to the main body's fixtures only.
        setCollisionFilter(categoryBits, maskBits);

        GameContext.instance.layout.addActor(view);

    }

    @Override
    public void draw(ShapeRenderer renderer) {
        // Outlines only the bone polygons of the pose currently in use.
        for (BonePhysics bone : activeFixtures().getBones()) {
            renderer.setColor(Color.RED);
            renderer.polygon(bone.polygon.getTransformedVertices());
        }
        renderer.setColor(Color.PINK);
    }

    @Override
    public void tick(float delta) {
        // Only the active pose's fixtures are stepped; the other set is left as it was.
        activeFixtures().step();
        view.setPosition(gameObject.position.x, gameObject.position.y, Align.center);
    }

    @Override
    public void onDestroy() {
        deactivate();
        view.setPaused(false);
        view.setColor(Color.WHITE);
        view.remove();
        // The key must match the one built in obtain, otherwise this rig is never handed out
        // again.
        Pool.free(skeletonName + "skeleton", this);
    }

    private Body createBody(float x, float y) {
        // The category and mask given here are replaced by setCollisionFilter in each onAdded.
        return BodyBuilder.create()
                .box(x, y)
                .type(BodyDef.BodyType.DynamicBody)
                .fixedRotation(true)
                .material(1, 1, 0.01f)
                .category(1).mask(196)
                .build();


    }

    public void setCollisionFilter(short collisionCategory, short collisionMask) {
        // Overwrites the filter of every fixture on the body; setFilterData is what applies the
        // changed filter to Box2D.
        for (Fixture fixture : body.getFixtureList()) {
            Filter filter = fixture.getFilterData();
            filter.categoryBits = collisionCategory;
            filter.maskBits = collisionMask;
            fixture.setFilterData(filter);

        }
    }

    private void setUserData(Object data) {
        unflippedFixtures.setUserData(data);
        flippedFixtures.setUserData(data);
        body.setUserData(data);
    }

    /**
     * Hides the character and pauses its body and view.
     */
    public void setHidden(boolean value) {
        // Only the fixture set for the current pose gets the flag, and the body's active state is
        // set to the opposite of value.
        activeFixtures().setSimulating(value);
        view.setPaused(value);
        body.setActive(!value);

    }

    public boolean isFlipped() {
        return view.skeleton.getFlipX();
    }

    /**
     * The flip flag lives in the skeleton, and the two fixture sets are swapped so only
     * one is active for collisions.
     */
    public void setFlipped(boolean flipped) {
        // Do nothing if the same flip state is requested.
        if (flipped == view.skeleton.getFlipX()) return;
        // The flag changes first so activeFixtures switches sets at once; the matching set's
        // bodies are then enabled and the other set's disabled.
        view.skeleton.setFlipX(flipped);
        unflippedFixtures.setBodiesActive(!flipped);
        flippedFixtures.setBodiesActive(flipped);
    }

    private SkeletonPhysics activeFixtures() {
        // Reads the flag straight from the skeleton, so setting flipX on the skeleton directly
        // also switches sets without toggling any bodies.
        return isFlipped() ? flippedFixtures : unflippedFixtures;
    }

    public SortedEntryArray raycast(Vector2 from, Vector2 to) {
        // Casts only against the current pose's bone fixtures, not the main body.
        return activeFixtures().raycast(from, to);
    }

    private void moveOffscreen() {
        body.setTransform(-1000, -1000, 0);
        unflippedFixtures.moveTo(-1000, -1000);
        flippedFixtures.moveTo(-1000, -1000);
    }

    /**
     * Unlike setHidden, stops simulation on both fixture sets before parking everything offscreen.
     */
    public void deactivate() {
        body.setActive(false);
        unflippedFixtures.setSimulating(false);
        flippedFixtures.setSimulating(false);
        moveOffscreen();
    }

    private void resetView() {
        view.setPosition(-1000, -1000);
        view.updatePosition();
    }

    public static CharacterRig obtain(String skeletonName, short category, short mask) {
        // Falls back to a new rig when the pool has nothing for this name; either way init must
        // run before onAdded.
        CharacterRig rig = (CharacterRig) Pool.obtain(skeletonName + "skeleton");
        if (rig == null) {
            rig = new CharacterRig();
        }
        rig.init(skeletonName, category, mask);
        return rig;
    }

    public void init(String skeletonName, short collisionCategory, short collisionMask) {
        this.skeletonName = skeletonName;
        categoryBits = collisionCategory;
        maskBits = collisionMask;
    }

    @Override
    public void reset() {
        // Empties both fixture sets and destroys the body through PhysicsWorld.
        unflippedFixtures.clear();
        flippedFixtures.clear();
        PhysicsWorld.destroyBody(body);
    }

    public com.esotericsoftware.spine.Skeleton getSkeleton() {
        return view.getSkeleton();
    }

    public void playAnimation(String animationName, boolean loop) {
        view.playAnimation(animationName, loop);
    }

    public boolean hasAnimation(String name) {
        return view.isAnimationPlaying(name);
    }

    public AnimationState getAnimationState() {
        return view.getAnimationState();
    }

    public boolean hasSlot(String slotName) {
        return view.hasAnimation(slotName);
    }

    public SkeletonActor getView() {
        return view;
    }
}
