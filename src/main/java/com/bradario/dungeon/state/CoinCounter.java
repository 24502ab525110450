/*
 * A group that cannot be touched and shows a coin icon with a label to its right that follows the
 * profile's coin total. It subscribes to the profile only while it is on a stage. addListener
 * pushes the current values right away, so the label shows the real total as soon as the group is
 * staged.
 */
package com.bradario.dungeon.state;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.gameplay.FontStyles;

public class CoinCounter extends BaseGroup {
    /**
     * The label is created from this seven-digit placeholder, so its starting size comes from that
     * text before fitToChildren runs in the constructor.
     */
    private StringBuilder text = new StringBuilder("9999999");
    private Label counterLabel = new Label(text.toString(), FontStyles.outlineStyle);
    private ControlImage coinIcon = new ControlImage("bitcoin");
    private PlayerProfile profile = PlayerProfile.getInstance();

    private PlayerProfile.ProfileListener profileListener = new PlayerProfile.ProfileListener() {
        @Override
        public void onCoinsChanged(long coins) {
            // The builder is reused and cleared first, so the new total replaces the old digits
            // instead of being appended to them.
            text.setLength(0);
            text.append(coins);
            counterLabel.setText(text);
        }
    };

    public CoinCounter() {
        counterLabel.setAlignment(Align.bottomLeft);
        counterLabel.setPosition(coinIcon.getWidth()+10, coinIcon.getHeight()/2, Align.left);

        addActor(counterLabel);
        addActor(coinIcon);
        fitToChildren();
        setTouchable(Touchable.disabled);
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        // Removing first means a repeated stage change cannot register the listener twice; a null
        // stage, meaning the group was removed, leaves it unsubscribed.
        profile.removeListener(profileListener);
        if (stage != null) profile.addListener(profileListener);
    }
}
