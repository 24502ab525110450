/*
 * Draws its own copy of an atlas region, which can be cropped relative to the actor's size while
 * its top edge stays at the actor's top.
 */
package com.bradario.dungeon.scene;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.gameplay.Assets;

public class RegionActor extends Actor {
	TextureRegion region;

	public RegionActor(String name) {
		region = new TextureRegion(Assets.getRegion(name));
		setSize(region.getRegionWidth(), region.getRegionHeight());
	}

	public void setRegionScale(float scaleX, float scaleY) {
		// The fractions apply to the actor's size, which stays fixed: scaleY 0.5 on a 100-high
		// actor keeps 50 rows, drawn from 50 below the top.
		region.setRegionWidth((int) (getWidth() * scaleX));
		region.setRegionHeight((int) (getHeight() * scaleY));
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		float tempColor = batch.getPackedColor();
		batch.setColor(getColor());

		batch.draw(region, getX(), getY(Align.top) - region.getRegionHeight());

		batch.setPackedColor(tempColor);
	}


}
