/*
 * Names the kinds of hit, each with a fixed display colour and a mutable multiplier. Enum
 * constants are singletons, so setMultiplier and scale change state shared by every user of that
 * constant. getText returns one shared builder that is refilled on each call.
 */
package com.bradario.dungeon.state;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.StringBuilder;
import com.bradario.dungeon.common.GameUtils;

public enum HitType {
    COMMON(Color.WHITE),
    CRITICAL(Color.RED);

    private Color color;
    private float multiplier = 0.f;
    private StringBuilder textBuilder = new StringBuilder(10);

    HitType(Color c) {
        this.color = c;
    }

    public Color getColor() {
        return color;
    }

    public HitType setMultiplier(float multiplier) {
        this.multiplier = multiplier;
        return this;
    }

    public float getMultiplier() {
        return multiplier;
    }

    public HitType scale(float value) {
        multiplier *= value;
        return this;
    }

    public CharSequence getText() {
        textBuilder.setLength(0);
        // Below 1 the multiplier is rounded to one decimal place; at 1 or above it is cut to a
        // whole number, so 2.9 shows "2".
        if(multiplier<1){
            textBuilder.append(GameUtils.roundToDecimals(multiplier, 1));
        }else{
            textBuilder.append((int)multiplier);
        }
        return textBuilder;
    }
}
