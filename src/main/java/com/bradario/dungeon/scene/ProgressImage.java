package com.bradario.dungeon.scene;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.bradario.dungeon.gameplay.Assets;

/**
 * Draws a nine-patch at a fraction of the actor's size.
 */
public class ProgressImage extends Actor {
	// Fraction of the actor size at which the patch is drawn.
	private float scaleX = 1, scaleY = 1;

	NinePatchDrawable patch;
	private float drawWidth = 0, drawHeight = 0;

	public ProgressImage(String region, int left, int right, int top, int bottom,
						 float width, float height) {

		TextureRegion splitRegion = Assets.getRegion(region);

		NinePatch np = new NinePatch(splitRegion, left, right, top, bottom);
		patch = new NinePatchDrawable(np);
		setSize(width, height);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		float tempColor = batch.getPackedColor();
		batch.setColor(getColor());
		// Draws from the actor's bottom-left at the size last set by setPatchScale. Both sizes
		// start at 0, so nothing is drawn before the first call.
		patch.draw(batch,getX(),getY(),drawWidth,drawHeight);
		batch.setPackedColor(tempColor);
	}

	/* Sets the drawn size as a fraction of the actor size;
	 * the patch is drawn from the actor's bottom-left corner.
	 * */
	public void setPatchScale(float scaleX, float scaleY){
		this.scaleX = scaleX;
		this.scaleY = scaleY;

		// Includes the actor's own scale. The floor of 1 keeps a zero fraction visible as a
		// sliver. Example: width 200, actor scale 1, fraction 0.25 gives 50.
		drawWidth = Math.max(1, getWidth() * getScaleX() * this.scaleX);
		drawHeight = Math.max(1, getHeight() * getScaleY() * this.scaleY);

		// Never larger than the unscaled actor, so fractions above 1 are capped at full size.
		drawWidth = MathUtils.clamp(drawWidth, 0, getWidth());
		drawHeight = MathUtils.clamp(drawHeight, 0, getHeight());
	}
}
