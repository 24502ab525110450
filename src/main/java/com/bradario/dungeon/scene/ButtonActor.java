/*
 * Button made of a background image with a centered, non-touchable label on top, so touches land
 * on the image, which carries a ScaleOnTouchListener.
 */
package com.bradario.dungeon.scene;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class ButtonActor extends BaseGroup {
	public Label label;
	public ControlImage image = new ControlImage();

	public ButtonActor(String image, Label.LabelStyle style, String text) {
		this.image = new ControlImage(image);
		build(style, text);
	}

	public ButtonActor(String name, Label.LabelStyle style, String text, NinePatchParams params){
		this.image = new ControlImage(name, params);
		build(style, text);
	}

	private void build(Label.LabelStyle style, String text) {
		label = new Label(text, style);
		label.setTouchable(Touchable.disabled);
		label.setAlignment(Align.center);

		addActor(image);
		addActor(label);

		// The size is taken from the image before the label is centered, so the label's center
		// lands on the image's center.
		setSize(image.getWidth(), image.getHeight());
		label.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

		image.addListener(new ScaleOnTouchListener());
	}

	public void setText(String text) {
		label.setText(text);
	}

	public void setImage(String name) {
		image.withRegion(name);
		// The image goes back to the group's origin, but the group keeps its old size even when
		// the new region's size differs.
		image.setPosition(0, 0);
	}
}
