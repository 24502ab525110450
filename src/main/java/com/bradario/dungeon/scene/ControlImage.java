/*
 * Image with helpers for swapping its atlas region while keeping its center, fitting into a box,
 * storing a numeric index in its name, and toggling visibility and touch with the same dimmed look
 * BaseGroup uses. getCenter and getPosition return one shared vector, so each call overwrites the
 * previous result; copy it to keep it.
 */
package com.bradario.dungeon.scene;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.common.GameUtils;
import com.bradario.dungeon.gameplay.Assets;

public class ControlImage extends Image{
	private Vector2 tmp = new Vector2();
	private TextureRegionDrawable drawable = new TextureRegionDrawable();

	public ControlImage() {
		super();

	}

	public ControlImage(String region) {
		super(Assets.getRegion(region));
		setName(region);
	}

	public ControlImage(String region, int left, int right, int top, int bottom, float width, float height) {
		super(GameUtils.createNinePatch(Assets.getRegion(region),left,right,top,bottom,width,height));
		setName(region);
	}

	public ControlImage(String region, NinePatchParams params){
		this(region,params.left,params.right,params.top,params.bottom,params.width,params.height);
	}

	public ControlImage withName(String name) {
		setName(name);
		return this;
	}

	public ControlImage withRegion(String region){
		// The center is captured first so the new region's size can change around it: a 20x20
		// region whose old center was (50, 50) ends at position (40, 40).
		float x = getX(Align.center);
		float y = getY(Align.center);

		drawable.setRegion(Assets.getRegion(region));
		setDrawable(drawable);
		setSize(drawable.getMinWidth(), drawable.getMinHeight());

		setPosition(x,y,Align.center);

		return this;
	}

	/** Scales the actor uniformly so that it fits within the given size. */
	public void scaleToFit(float maxWidth, float maxHeight) {
		float scaleHeight = (maxHeight / getHeight());
		float scaleWidth = (maxWidth / getWidth());

		// The smaller ratio wins so both sides fit: 100x50 into 60x60 gives ratios 1.2 and 0.6, so
		// the scale is 0.6 and the size 60x30. Smaller actors are enlarged, and the size changes,
		// not the actor's scale.
		float scale = scaleHeight > scaleWidth ? scaleWidth : scaleHeight;

		setSize(getWidth() * scale, scale * getHeight());
	}

	/** Sets the position of this actor
	 * @param alignment One of the {@link Align} constants. */
	public void setPositionAt(Vector2 at, int alignment) {
		setPosition(at.x, at.y, alignment);
	}

	public Vector2 getCenter() {
		return tmp.set(getWidth() / 2, getHeight() / 2);
	}

	public Vector2 getPosition() {
		return tmp.set(getX(Align.center), getY(Align.center));
	}

	/** Scales down to fit, but only if it is larger than the given size. */
	public void shrinkToFit(float maxWidth, float maxHeight){
		if (getWidth() > maxWidth || getHeight() > maxHeight){
			scaleToFit(maxWidth,maxHeight);
		}
	}

	public void setIndex(int i){
		setName(i+"");
	}

	public int getIndex(){
		// Throws NumberFormatException when the name is not a number, such as the region name set
		// by the region constructors.
		return Integer.parseInt(getName());
	}

	public void show() {
		setVisible(true);
	}

	public void hide() {
		setVisible(false);
	}

	/** Same look as BaseGroup.setInteractive(true). */
	public void enable() {
		setTouchable(Touchable.enabled);
		setColor(Color.WHITE);
	}

	/** Same look as BaseGroup.setInteractive(false). */
	public void disable() {
		setTouchable(Touchable.disabled);
		setColor(1, 1, 1, 0.2f);
	}

}
