/*
 * Returning true claims each touch-down, which marks it handled and sends that pointer's later
 * touch events to this actor.
 */
package com.bradario.dungeon.scene;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public class ConsumeTouchListener extends InputListener {
	@Override
	public boolean touchDown(InputEvent event, float touchX, float touchY, int pointer, int button) {
		return true;
	}
}
