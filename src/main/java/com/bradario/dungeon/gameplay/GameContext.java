package com.bradario.dungeon.gameplay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.bradario.dungeon.core.StageUtils;
import com.bradario.dungeon.physics.PhysicsWorld;
import com.bradario.dungeon.scene.Layout;
import com.esotericsoftware.spine.SkeletonRenderer;

/**
 * The shared world every screen adds to: the world layout (its camera follows the hero), the UI
 * stage and the overlay on top (fixed cameras). It drives physics and the GameObjects each frame.
 */
public class GameContext {
    /**
     * The constructor sets this, so the newest context replaces any earlier one.
     */
    public static GameContext instance = null;
    public static boolean showMobCount = false;
    public static boolean debugMode = false;

    /**
     * All three layouts get the same bounds, 16:9 at both ends.
     */
    private static final float minWidth = 1280, minHeight = 720, maxWidth = 1600, maxHeight = 900;

    public Layout layout;
    public Layout stage;
    public Layout overlay;
    /** While paused the world (GameObjects, physics, the world layout) stands still; the UI runs. */
    public boolean paused = false;
    public float timeScale = 1f;
    public Vector2 gravity;
    public SkeletonRenderer skeletonRenderer;

    private PhysicsWorld physics;
    private ShapeRenderer shapeRenderer;
    private float accumulator = 0f;

    public GameContext() {
        // Everything else in the context waits for init.
        instance = this;
    }

    public void init() {
        layout = new Layout(minWidth, minHeight, maxWidth, maxHeight);
        stage = new Layout(minWidth, minHeight, maxWidth, maxHeight);
        overlay = new Layout(minWidth, minHeight, maxWidth, maxHeight);
        // Built once per process: pooled objects keep their bodies across a new game instance.
        physics = PhysicsWorld.instance != null ? PhysicsWorld.instance : new PhysicsWorld();
        // Refers to the physics world's vector, not a copy of it.
        gravity = physics.gravity;
        skeletonRenderer = new SkeletonRenderer();
        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setAutoShapeType(true);
        new SoundManager().init();
        // Must come last: setup reads instance.layout, which is built above.
        StageUtils.setup(stage);
    }

    public float getTimeStep() {
        return PhysicsWorld.timeStep;
    }

    public void update(float dt) {
        SoundManager.getInstance().updateFade();
        if (!paused) {
            // Only the world is scaled; the UI stages below act on the unscaled dt.
            float delta = dt * timeScale;
            // Objects start in stepAll, and their bodies get their GameObject there, before any
            // physics step can report a contact on them.
            GameObject.stepAll(delta);
            accumulator += delta;
            // With timeScale 1 and dt 1/30, two 1/60 steps run each frame. Any leftover under one
            // step carries over to the next frame.
            while (accumulator >= getTimeStep()) {
                physics.step();
                GameObject.fixedUpdateAll(getTimeStep());
                accumulator -= getTimeStep();
            }
            layout.act(delta);
        }
        // The UI and overlay act at real time, even while paused.
        stage.act(dt);
        overlay.act(dt);
    }

    public void draw() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Draw order: world first, then debug shapes, then the UI and the overlay on top.
        layout.draw();
        if (debugMode) {
            // Debug shapes use the world camera so they line up with the bodies.
            shapeRenderer.setProjectionMatrix(layout.getCamera().combined);
            shapeRenderer.begin();
            GameObject.drawAll(shapeRenderer);
            shapeRenderer.end();
        }
        stage.draw();
        overlay.draw();
        // postRender hooks run only after all three layers are drawn.
        GameObject.postRenderAll();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void onMenuOpened() {
        pause();
    }

    public void onMenuClosed() {
        resume();
    }

    /** Calls every behaviour's update() so it binds again after settings or equipment change. */
    public void refresh() {
        GameObject.updateAll();
    }

    /** Called at every screen change: removes all objects and actors, the context stays usable. */
    public void dispose() {
        // Physics and the renderers are kept, so the same context serves the next screen.
        GameObject.clearAll();
        layout.clear();
        stage.clear();
        overlay.clear();
        // The next screen starts unpaused, at normal speed, with no leftover step time.
        paused = false;
        timeScale = 1f;
        accumulator = 0f;
    }
}
