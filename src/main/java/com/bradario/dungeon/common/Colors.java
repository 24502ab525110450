/*
 * Shared Color constants. Color.valueOf parses each six-digit hex string as RGB with full alpha
 * and gives a new mutable Color.
 */
package com.bradario.dungeon.common;

import com.badlogic.gdx.graphics.Color;

/**
 * Static accessor to some colors of the game.
 */

public class Colors {

    public static Color red = Color.valueOf("E93B49");
    public static Color blue = Color.valueOf("3D40F9");
    public static Color green = Color.valueOf("56D44A");
    public static Color darkRed = Color.valueOf("B22C2C");

    public static Color skyBlue = Color.valueOf("4076D9");
    public static Color lime = Color.valueOf("3AD846");

    /**
     * white and brightWhite both hold the Color.WHITE object itself, so changing the components of
     * either one changes Color.WHITE everywhere.
     */
    public static Color white = Color.WHITE;

    public static Color paleYellow = Color.valueOf("F2E594");
    public static Color lavender = Color.valueOf("AF74D0");
    public static Color salmon = Color.valueOf("D07B6B");

    public static Color brightWhite = Color.WHITE;
    public static Color orange = Color.valueOf("FEBB5E");
    public static Color pink = Color.valueOf("F55DFE");

    public static Color coral = Color.valueOf("FE4653");

}
