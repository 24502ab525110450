/*
 * Shows a title label and, each frame, a ring of dots that grows clockwise from the top as the
 * progress task advances.
 */
package com.bradario.dungeon.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.h.loading.ProgressTask;
import com.bradario.dungeon.scene.Layout;

/**
 * Loading screen
 */
public class SplashScreen extends ScreenAdapter {
    private static String fontPath = "font/arial_bold100.fnt";
    private static String title = "LUMEN";

    public Label titleLabel;

    ShapeRenderer renderer;
    BitmapFont font;

    float startAngle = -90f;
    float arcX = 0f;
    float arcY = 0f;
    float radius = 250f;
    float currentAngle = startAngle;
    Layout stage;
    ProgressTask progress;


    public SplashScreen(Layout stage, ProgressTask progress) {
        this.stage = stage;
        this.progress = progress;
    }

    @Override
    public void show() {
        // custom bitmap font
        font = new BitmapFont(Gdx.files.internal(fontPath));
        // Linear filtering on every font page texture keeps the large glyphs smooth when scaled.
        for(TextureRegion region : font.getRegions()) {
            region.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        stage.addActor(titleLabel = new Label(title, new Label.LabelStyle(font, Color.WHITE)));
        titleLabel.setPosition(Layout.centerX, Layout.centerY, Align.center);
        renderer = new ShapeRenderer();
        renderer.setAutoShapeType(true);
    }

    @Override
    public void hide() {
        stage.clear();
        font.dispose();
    }

    @Override
    public void render(float delta) {
        progress.update(delta);
        // draw dots along an arc that grows with the progress
        renderer.setProjectionMatrix(stage.getCamera().combined);
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        // Progress maps to a target of -90 to 270 degrees; currentAngle moves half the remaining
        // gap each frame, so from -90 toward 90 it goes to 0, then 45, then 67.5.
        float targetAngle = startAngle + progress.getProgress() * 360f;
        currentAngle = MathUtils.lerp(currentAngle, targetAngle, 0.5f);
        // One dot per degree is drawn from 90 (the top) downward while i exceeds -currentAngle: at
        // currentAngle 0 that is 90 dots ending near the rightmost point, at -90 none, and at 270
        // a full ring of 360.
        for (float i = -startAngle; i > -currentAngle; i -= 1) {
            arcX = Layout.centerX + radius * MathUtils.cos(i * MathUtils.degreesToRadians);
            arcY = Layout.centerY + radius * MathUtils.sin(i * MathUtils.degreesToRadians);
            renderer.circle(arcX, arcY, 20);
        }
        renderer.end();
    }
}
