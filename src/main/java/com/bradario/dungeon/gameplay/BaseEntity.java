package com.bradario.dungeon.gameplay;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.bradario.dungeon.scene.Pool;

/**
 * A behaviour of a GameObject; GameObject sets gameObject and calls the hooks below.
 */
public abstract class BaseEntity implements Pool.Poolable {
    /**
     * Set by GameObject before onAdded runs.
     */
    public GameObject gameObject;
    public boolean needStart = true;
    /**
     * setEnabled changes this together with the pause and resume hooks.
     */
    public boolean enabled = true;

    /** Runs inside addBehavior, right after gameObject is set. */
    public void onAdded() {
    }

    public void onRemoved() {
    }

    /** Runs once, on the first stepAll after the behaviour was added. */
    public void start() {
    }

    public void tick(float delta) {
    }

    public void disabledTick(float delta) {
    }

    public void update() {
    }

    public void postUpdate() {
    }

    public void fixedTick(float delta) {
    }

    public void postRender() {
    }

    public void draw(ShapeRenderer renderer) {
    }

    public void onBeginContact(GameObject other, Object userData) {
    }

    public void onEndContact(GameObject other, Object userData) {
    }

    public void onMessage(int what, Object payload) {
    }

    /** Runs when a pooled object is obtained again. */
    protected void resetState() {
    }

    @Override
    public void reset() {
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // onResume or onPause runs on every call, even when the value is unchanged.
        if (enabled) onResume();
        else onPause();
    }

    public void setActive(boolean active) {
        setEnabled(active);
    }

    public void expire() {
        // Only detaches the behaviour; unlike finishSkill, it does not call onDestroy.
        gameObject.removeBehavior(this);
    }

    public void finishSkill() {
        gameObject.removeBehavior(this);
        // onDestroy runs after the behaviour has been detached.
        onDestroy();
    }
}
