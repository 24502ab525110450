package com.bradario.dungeon.h.loading;

/**
 * Base for staged loading work polled once per frame; progress runs from 0 to 1 and finished is
 * set once the work is done.
 */
public class ProgressTask {
    protected boolean finished = false;
    protected float progress = 0;
    protected Runnable onFinish;

    public ProgressTask(Runnable onFinish) {
        this.onFinish = onFinish;
    }

    public float getProgress() {
        return progress;
    }

    /**
     * switches to the next phase. Indicates loading progress. Sets finished == true and runs onFinish event if
     * loading is complete
     */
    public void update(float dt) {
    }
}
