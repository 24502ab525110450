/*
 * Supplies a shader for sprite batches that blends each pixel's colour towards a tint by the
 * tint's alpha, keeping the pixel's own alpha. The GLSL program is compiled on the first create
 * and shared by every instance; each instance holds its own tint, which apply uploads while the
 * program is bound.
 */
package com.bradario.dungeon.gameplay;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * Draws sprites mixed towards a colour by the colour's alpha; all instances share one program.
 */
public class TintShader extends ShaderEffect {
    private static final String vertexShader = "attribute vec4 " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
            + "attribute vec4 " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
            + "attribute vec2 " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
            + "uniform mat4 u_projTrans;\n"
            + "varying vec4 v_color;\n"
            + "varying vec2 v_texCoords;\n"
            + "void main() {\n"
            + "   v_color = " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
            + "   v_color.a = v_color.a * (255.0/254.0);\n"
            + "   v_texCoords = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
            + "   gl_Position = u_projTrans * " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
            + "}\n";
    /**
     * For a red texel (1,0,0) and a white tint at alpha 0.5, mix gives (1,0.5,0.5); alpha 0 leaves
     * the sprite unchanged and alpha 1 gives the flat tint colour.
     */
    private static final String fragmentShader = "#ifdef GL_ES\nprecision mediump float;\n#endif\n"
            + "varying vec4 v_color;\n"
            + "varying vec2 v_texCoords;\n"
            + "uniform sampler2D u_texture;\n"
            + "uniform vec4 u_tint;\n"
            + "void main() {\n"
            + "   vec4 c = v_color * texture2D(u_texture, v_texCoords);\n"
            + "   gl_FragColor = vec4(mix(c.rgb, u_tint.rgb, u_tint.a), c.a);\n"
            + "}\n";
    private static ShaderProgram program;

    private final Color color = new Color();

    public static TintShader create(Color color) {
        if (program == null) program = new ShaderProgram(vertexShader, fragmentShader);
        TintShader shader = new TintShader();
        // Copies the colour, so later changes to the caller's Color do not reach this shader.
        shader.color.set(color);
        return shader;
    }

    @Override
    public ShaderProgram getShader() {
        return program;
    }

    @Override
    public void apply() {
        program.setUniformf("u_tint", color);
    }
}
