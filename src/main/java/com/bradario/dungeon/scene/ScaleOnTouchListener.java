/*
 * Scales the touched actor up by a tenth while it is pressed and back to 1 on release, and passes
 * both events on so ClickListener still tracks the click.
 */
package com.bradario.dungeon.scene;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class ScaleOnTouchListener extends ClickListener {

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Centering the origin makes the scale grow evenly from the middle instead of from the
        // actor's corner.
        event.getTarget().setOrigin(Align.center);
        event.getTarget().setScale(1.1f);
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        event.getTarget().setScale(1);
        super.touchUp(event, x, y, pointer, button);
    }

}
