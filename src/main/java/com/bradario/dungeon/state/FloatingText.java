/*
 * Shows pooled text that rises 50 units above its start, fades out, then takes itself off the
 * stage. obtain reuses a pooled instance or builds one, places and colours it through setup, and
 * adds it to the world layout; act then moves it from rising to fading, and remove returns it to
 * Pool.
 */
package com.bradario.dungeon.state;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.bradario.dungeon.gameplay.Assets;
import com.bradario.dungeon.gameplay.Fonts;
import com.bradario.dungeon.gameplay.GameContext;
import com.bradario.dungeon.scene.Pool;

public class FloatingText extends Actor implements Pool.Poolable {
    private static float riseHeight = 50;
    private static float riseTime = 0.5f;
    private static float fadeAlpha = 1;
    private static float fadeTime = 0.25f;
    private static float wrapWidth = 100;
    private CharSequence text;
    private BitmapFont font = Assets.getFont(Fonts.SHOWCARD_GOTHICOUTLINE25.toString());

    private int RISING = 0;
    private int FADING = 1;
    private int state = RISING;
    private float targetY = 0;
    /**
     * Derived once: 50 / 0.5 = 100 units per second, so the rise takes half a second at any frame
     * rate.
     */
    private float riseSpeed = riseHeight / riseTime;
    /**
     * 1 / 0.25 = 4 alpha per second, so an opaque label fades out in a quarter second.
     */
    private float fadeSpeed = fadeAlpha / fadeTime;

    public FloatingText setup(CharSequence text, Color color, float x, float y) {
        setPosition(x, y);
        this.text = text;
        targetY = riseHeight + y;
        // Actor.setColor copies the colour, so fading lowers this actor's alpha without touching
        // the caller's Color.
        setColor(color);
        // A pooled instance may come back in the fading state, so every reuse starts rising again.
        state = RISING;
        return this;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (state == RISING) {
            setY(getY()+ riseSpeed*delta);
            if(getY()>= targetY) state = FADING;
        } else if (state == FADING) {
            getColor().a -= fadeSpeed * delta;
            if(getColor().a <=0){
                remove();
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The font comes from Assets, so its colour is set to white again after drawing rather
        // than left tinted.
        font.setColor(getColor());
        font.draw(batch, text, getX(), getY(), wrapWidth, 12, false);
        font.setColor(Color.WHITE);
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean remove() {
        Pool.free(FloatingText.class, this);
        return super.remove();
    }

    private FloatingText() {

    }

    public  static FloatingText obtain(CharSequence text, Color color, float x, float y) {
        FloatingText instance = (FloatingText) Pool.obtain(FloatingText.class);
        if(instance==null)instance = new FloatingText();
        instance.setup(text, color, x, y);
        // Every obtained text is added straight to the world layout.
        GameContext.instance.layout.addActor(instance);
        return instance;
    }
}
