/*
 * Stage on an ExtendViewport that copies the viewport's world size into static fields, so other
 * code can read layout sizes without a Stage reference. updateMetrics runs only from the
 * constructor, so the values stay as they were then. Because the fields are static, the most
 * recently built Layout overwrites them.
 */
package com.bradario.dungeon.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public class Layout extends Stage{
	public static float worldWidth,worldHeight;

	public static float scaleX,scaleY;

	public static float halfWidth,halfHeight;

	public static float centerX,centerY,CENTER_X,CENTER_Y,edgeX,edgeY;

	public static float WIDTH,HEIGHT,width,height,screenWidth,screenHeight,right,top,popupWidth,backgroundWidth,backgroundHeight;

	/**
	 * Never assigned here, so both stay 0.
	 */
	public static float left,bottom;

	private static Vector2 tmp = new Vector2();

	public Layout(float minWidth, float minHeight, float maxWidth, float maxHeight) {
		super(new ExtendViewport(minWidth,minHeight,maxWidth,maxHeight));
		updateMetrics();
	}

	// Publishes the world size and its ratio to the screen size.
	private void updateMetrics(){
			Viewport viewport = this.getViewport();

			worldWidth = viewport.getWorldWidth();
			worldHeight = viewport.getWorldHeight();

			// Screen pixels per world unit: a 1600-pixel-wide screen over an 800-unit world gives
			// scaleX 2.
			scaleX = Gdx.graphics.getWidth() / worldWidth;
			scaleY = Gdx.graphics.getHeight() / worldHeight;

			halfWidth = worldWidth / 2;
			halfHeight = worldHeight / 2;

			centerX = CENTER_X = edgeX = halfWidth;
			centerY = CENTER_Y = edgeY = halfHeight;
			WIDTH = width = screenWidth = right = popupWidth = backgroundWidth = worldWidth;
			HEIGHT = height = screenHeight = top = backgroundHeight = worldHeight;
	}
}
