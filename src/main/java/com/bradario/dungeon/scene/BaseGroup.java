/*
 * Scene2d group base that, by default, draws its children without a transform, sizes itself around
 * its children, dims and blocks touches when made non-interactive, and passes refresh calls down
 * the tree. refresh reaches only children that are themselves BaseGroups, so a BaseGroup nested
 * under a plain actor is never visited.
 */
package com.bradario.dungeon.scene;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;

public class BaseGroup extends Group {
	private Vector2 tmp = new Vector2();
	/**
	 * Read only by the constructors, so changing it afterwards does not call setTransform.
	 */
	public boolean useTransform = false;

	public BaseGroup() {
		super();
		// With transform off, the group's own rotation and scale are not applied to its children.
		setTransform(useTransform);
	}

	public BaseGroup(float width, float height) {
		super();
		setTransform(useTransform);
		setSize(width, height);
	}

	/**
	 * Sizes the group to the bounding box of its children.
	 */
	public void fitToChildren() {
		// With no children these start values remain, so the size is clamped to zero.
		float maxX = -Integer.MAX_VALUE;
		float maxY = -Integer.MAX_VALUE;
		float minX = Integer.MAX_VALUE;
		float minY = Integer.MAX_VALUE;

		Actor[] children = getChildren().toArray();
		for (Actor c : children) {
			minX = Math.min(minX, c.getX(Align.left));
			minY = Math.min(minY, c.getY(Align.bottom));
			maxX = Math.max(maxX, c.getX(Align.right));
			maxY = Math.max(maxY, c.getY(Align.top));
		}

		// Only the size changes and nothing moves, so children spanning x 10 to 50 give a width of
		// 40 while the leftmost child still sits at 10.
		setSize(Math.max(0, maxX - minX), Math.max(0, maxY - minY));
	}

	/**
	 *  Passes the refresh down to every child group. */
	public void refresh(){
		for (Actor child : getChildren()) {
			if(child instanceof BaseGroup){
				BaseGroup group = (BaseGroup) child;
				group.refresh();
			}
		}
	}

	public void setInteractive(boolean interactive) {
		setTouchable(interactive ? Touchable.enabled : Touchable.disabled);
		// Disabled groups draw at 20% alpha.
		setColor(interactive ? Color.WHITE : new Color(1, 1, 1, 0.2f));
	}

	public void show() {
		setVisible(true);
	}

	public void hide() {
		setVisible(false);
	}

	public void refreshAll(){
		refresh();
	}

}
