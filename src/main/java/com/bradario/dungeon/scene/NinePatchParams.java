package com.bradario.dungeon.scene;

/** Nine-patch split sizes (left, right, top, bottom) and the drawn size. */
public class NinePatchParams {
	/**
	 * Splits are whole pixels of the source image; the drawn size may be fractional.
	 */
	public int left, right, top, bottom;
	public float width, height;

	public NinePatchParams(int left, int right, int top, int bottom, float width, float height) {
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
		this.width = width;
		this.height = height;
	}
}
