package com.bradario.dungeon.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.bradario.dungeon.gameplay.GameContext;
import com.bradario.dungeon.scene.Layout;

public class StageUtils {

    /** Sends input to the given stage first, then to the world layout. */
    public static void setup(Layout stage) {
        // The stage gets each event first; the world layout only gets events the stage leaves
        // unhandled. GameContext.instance and its layout must already exist.
        Gdx.input.setInputProcessor(new InputMultiplexer(stage, GameContext.instance.layout));
    }
}
