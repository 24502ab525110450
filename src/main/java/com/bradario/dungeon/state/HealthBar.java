/*
 * Draws a bar of fixed size, 100 by 20. It first draws a black nine-patch background stretched
 * from a one-pixel region. It then draws a tinted ProgressImage fill set 3.5 px in, whose
 * horizontal patch scale is value divided by cap. In debug mode it also writes value and cap as
 * whole numbers above the bar. draw uses whatever the last setValue call left behind.
 */
package com.bradario.dungeon.state;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.common.MessageKeys;
import com.bradario.dungeon.scene.ProgressImage;
import com.bradario.dungeon.gameplay.Assets;
import com.bradario.dungeon.gameplay.Fonts;
import com.bradario.dungeon.gameplay.GameContext;

public class HealthBar extends Actor {
    /*-------------------Graphics-------------------*/
    BitmapFont font;

    private static String whitePixelName = "white_pixel";
    private NinePatchDrawable background;
    private ProgressImage fill;

    /*-------------------Logics-------------------*/
    private Color tint;

    public HealthBar(Color tint) {
        font = Assets.getFont(Fonts.SHOWCARD_GOTHIC25.toString());
        this.tint = tint;
        NinePatch patch = new NinePatch(Assets.getRegion(whitePixelName), 1, 1, 1, 1);
        background = new NinePatchDrawable(patch);
        // The 93 by 13 fill plus a 3.5 px margin on each side exactly fills the bar: 3.5 + 93 +
        // 3.5 = 100 and 3.5 + 13 + 3.5 = 20.
        fill = new ProgressImage(whitePixelName, 1, 1, 1, 1, 93, 13);
        setSize(100, 20);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setColor(Color.BLACK);
        // The background is drawn at a hard-coded 100 by 20, not at getWidth and getHeight, so
        // calling setSize later does not change what is drawn.
        background.draw(batch, getX(), getY(), 100, 20);
        batch.setColor(tint);
        fill.setColor(tint);
        fill.setPosition(getX() + 3.5f, getY() + 3.5f);
        fill.draw(batch, parentAlpha);
        // The batch colour goes back to white so that whatever the batch draws next is not tinted
        // black or with the bar's tint.
        batch.setColor(Color.WHITE);
        if (GameContext.debugMode)
            font.draw(batch, text, getX(), getY(Align.top) + 50, 100, Align.bottomLeft, false);
    }

    public void setValue(float value, float cap) {
        // For example, 30 of 120 gives a scale of 0.25. A cap of 0 gives Infinity or NaN, because
        // float division does not throw.
        fill.setPatchScale(value / cap, 1);
        if (GameContext.debugMode)
            text = (int) value + MessageKeys.pathSeparator + (int) cap;
    }

    private String text = "";
}
