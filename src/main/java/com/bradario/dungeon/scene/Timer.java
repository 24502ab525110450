/*
 * Repeating countdown driven by update calls. Each tick subtracts the delta and reports the
 * remaining seconds to the optional callback. A tick that starts at or below zero first refills to
 * the full duration and calls onFinish.
 */
package com.bradario.dungeon.scene;

public class Timer {
	protected float duration = 1;
	protected float remaining = duration;
	protected Callback listener;

	public Timer(float duration, Callback listener) {
		this.duration = duration;
		this.remaining = duration;
		this.listener = listener;
	}

	public void update(float delta) {
		// Expiry is seen one tick late: duration 1 with delta 0.4 gives 0.6, 0.2 and -0.2, and the
		// fourth tick fires onFinish and then goes from 1 to 0.6. onProgress can therefore receive
		// negative values.
		if (remaining <= 0) {
			remaining = this.duration;
			if (listener != null) listener.onFinish();
		}
		remaining -= delta;
		if (listener != null) listener.onProgress(remaining);
	}

	public void reset() {
		this.remaining = duration;
	}

	public void finish() {
		remaining = 0;
		// Leaves remaining at 0, so the next tick fires onFinish again and then restarts.
		if (listener != null) listener.onFinish();
	}

	public float getRemaining() {
		return remaining;
	}

	public void setDuration(float duration) {
		this.duration = duration;
		reset();
	}

	public float getDuration() {
		return this.duration;
	}

	public float getElapsed() {
		return duration - remaining;
	}

	public float getRemainingFraction() {
		return remaining / duration;
	}

	public float getElapsedFraction() {
		return 1 - getRemainingFraction();
	}

	public static class Callback {
		public void onProgress(float seconds) {
		}

		public void onFinish() {
		}
	}
}
