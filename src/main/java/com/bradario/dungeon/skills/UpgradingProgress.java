/*
 * Shows a fill bar with an "upgrading" label that fills after start and runs a callback when full.
 * Each act call adds a fixed step to the fill. Once the bar reaches full it runs the callback
 * once, then hide resets the bar and clears the callback.
 */
package com.bradario.dungeon.skills;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.scene.ProgressImage;
import com.bradario.dungeon.gameplay.FontStyles;

public class UpgradingProgress extends BaseGroup {
    Runnable onFinished;
    float elapsed;

    ProgressImage bar;
    Label label;

    public UpgradingProgress(float width, float height) {
        super();

        // The back is 4 units larger on each axis, leaving a 2-unit border around the centred bar.
        ControlImage back = new ControlImage("upgrading_back", 22, 22, 22, 22, width + 4, height + 4);
        bar = new ProgressImage("upgrading", 22, 22, 22, 22, width, height);
        label = new Label("upgrading", FontStyles.outlineStyle);

        addActor(back);
        addActor(bar);
        addActor(label);


        setSize(back.getWidth(), back.getHeight());
        bar.setPosition(back.getWidth() / 2, back.getHeight() / 2, Align.center);
        label.setPosition(back.getWidth() / 2, back.getHeight() / 2, Align.center);

        reset();
        hide();
    }

    public void start(Runnable onFinished) {
        reset();
        this.onFinished = onFinished;
        setVisible(true);
    }

    @Override
    public void hide() {
        setVisible(false);
        reset();
    }

    public void reset() {
        bar.setPatchScale(0, 1);
        elapsed = 0;
        onFinished = null;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Fixed step per frame until the bar is full.
        elapsed += 0.025f;
        bar.setPatchScale(elapsed, 1);

        // The bar only completes when a callback is set; the callback is run once and cleared,
        // then the group is hidden and reset.
        if (elapsed >= 1 && onFinished != null) {
            onFinished.run();
            onFinished = null;
            hide();
        }
    }
}
