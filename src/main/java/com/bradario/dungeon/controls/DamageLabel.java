/*
 * Shows the hero's free points as a green label. The label blinks while the points are above zero
 * and hides when they reach zero. It listens to the hero from the player profile only while it
 * sits on a stage. Each points change rewrites the text, unless the label is frozen, and sets its
 * visibility. act then advances the blink timer only while the label is shown and pulsing.
 */
package com.bradario.dungeon.controls;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.bradario.dungeon.gameplay.FontStyles;
import com.bradario.dungeon.scene.Timer;
import com.bradario.dungeon.hero.model.Hero;
import com.bradario.dungeon.state.PlayerProfile;

public class DamageLabel extends Label {
    /**
     * Reusable buffer for the points text. It is cleared and refilled on every change.
     */
    private StringBuilder valueText = new StringBuilder("9999999");
    private Timer pulseEffect = new Timer(1f, new Timer.Callback() {
        @Override
        public void onFinish() {
            // blink by toggling alpha between 0 and 1
            Color color = getColor();
            // a = |a - 1| maps 1 to 0 and 0 to 1, so each timer finish swaps the label between
            // shown and hidden.
            color.a = Math.abs(color.a - 1f);
        }
    });
    private Hero eventBus;
    /**
     * Last points-driven visibility, kept in this class's own field. act reads it to decide
     * whether to blink.
     */
    private boolean visible = false;
    /**
     * When true, points changes still show or hide the label, but the text keeps whatever it last
     * held.
     */
    private boolean frozen = false;
    private Hero.HeroListener valueListener = new Hero.HeroListener() {
        @Override
        public void onFreePointsChanged(int points) {
            boolean shouldShow = points > 0;
            if (!frozen) {
                valueText.setLength(0);
                valueText.append(points);
                setText(valueText);
            }
            visible = shouldShow;
            // Points of 0 or below hide the label, and any positive count shows it, whether or not
            // the text was updated.
            setVisible(shouldShow);
        }
    };
    private boolean pulsing = true;

    public DamageLabel(boolean frozen) {
        super("PS", FontStyles.outlineStyle);

        eventBus = PlayerProfile.getInstance().getHero();
        this.frozen = frozen;
        setColor(Color.GREEN);
        // With touch disabled, clicks pass through the label to whatever lies beneath it.
        setTouchable(Touchable.disabled);
    }

    public DamageLabel() {
        this(false);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // The blink timer is not advanced while the label is hidden or pulsing is off, so a paused
        // blink resumes from where it stopped.
        if (!visible || !pulsing) return;

        pulseEffect.update(delta);
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        // Removing the listener before adding it keeps it from being registered twice across stage
        // changes. Leaving the stage, which passes null, just unregisters it.
        eventBus.removeListener(valueListener);
        if (stage != null) {
            eventBus.addListener(valueListener);
        }
    }

    public void setPulseEnabled(boolean pulsing) {
        this.pulsing = pulsing;
        // Enabling restarts the blink from hidden; disabling leaves the label fully shown.
        getColor().a = pulsing ? 0f : 1f;
    }
}
