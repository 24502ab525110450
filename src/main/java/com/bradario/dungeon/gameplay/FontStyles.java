/*
 * Builds the shared label styles from three bitmap fonts fetched through Assets, each with its cap
 * height adjusted by GameUtils. The static fields stay null until loadStyles runs, so it must be
 * called before any label reads them.
 */
package com.bradario.dungeon.gameplay;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.bradario.dungeon.common.GameUtils;

public class FontStyles {

    public static Label.LabelStyle yellowStyle,
            whiteStyle,
            outlineStyle, bigOutlineStyle;

    public static void loadStyles() {
        BitmapFont white = GameUtils.adjustCapHeight(Assets.getFont(Fonts.SHOWCARD_GOTHIC25.toString())),
                outline = GameUtils.adjustCapHeight(Assets.getFont(Fonts.SHOWCARD_GOTHICOUTLINE25.toString())),
                bigOutline = GameUtils.adjustCapHeight(Assets.getFont(Fonts.SHOWCARD_GOTHICOUTLINE50.toString()));

        // The yellow and plain outline styles share one outline font and differ only in color.
        yellowStyle = new Label.LabelStyle(outline, Color.YELLOW);
        whiteStyle = new Label.LabelStyle(white, Color.WHITE);
        outlineStyle = new Label.LabelStyle(outline, Color.WHITE);
        bigOutlineStyle = new Label.LabelStyle(bigOutline, Color.WHITE);
    }
}
