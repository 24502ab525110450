package com.bradario.dungeon.gameplay;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * A shader a skeleton is drawn with; apply sets its uniforms once the batch has bound it.
 */
public abstract class ShaderEffect {
    public abstract ShaderProgram getShader();

    /**
     * Uniforms can only be set while the program is bound.
     */
    public abstract void apply();
}
