/*
 * Turns an UpgradeButtonView into a pulsing reward-for-ad button. A click shows an ad through
 * AdManager, and the close callback grants coins and hides the button. Each tick refreshes the
 * shown reward from the hero's two upgrade costs. It also recomputes visibility from the action
 * counter and AppBridge ad availability. The reward is computed again when the ad closes, so it
 * matches the costs at that moment.
 */
package com.bradario.dungeon.ui.ads;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.common.AppBridge;
import com.bradario.dungeon.gameplay.BaseEntity;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.controls.UpgradeButtonView;
import com.bradario.dungeon.rating.ActionCounter;

public class PulseButton extends BaseEntity {

    private static int rewardMultiplier = 1;
    private static int period = 2;

    private PlayerProfile stats = PlayerProfile.getInstance();

    private UpgradeButtonView button;

    //--- Initialize
    public PulseButton(UpgradeButtonView b) {
        button = b;
        init();
    }

    //--- Internal
    private void init() {
        // Scaling pivots on the top-right corner, and setTransform lets the scale actions apply to
        // the button's drawing.
        button.setOrigin(Align.topRight);
        button.setTransform(true);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AdManager.show(new Runnable() {
                    @Override
                    public void run() {
                        PlayerProfile.getInstance().addCoins(computeValue());
                        button.hide();
                    }
                });

            }
        });
        // Loops forever: an elastic pop to 1.2 and back over one second, then a ten-second pause.
        button.addAction(Actions.forever(Actions.sequence(
                Actions.scaleTo(1.2f, 1.2f, .5f, Interpolation.elastic),
                Actions.scaleTo(1f, 1f, .5f, Interpolation.elastic),
                Actions.delay(10)
        )));
    }

    @Override
    public void tick(float delta) {
        button.setValue("" + computeValue());
        updateVisibility();
    }

    // Shown only on every period-th action and only while an ad is available
    private void updateVisibility() {
        int action = ActionCounter.getCount();
        // With period 2, an action count of 4 shows the button and 5 hides it, whatever the ad
        // state.
        boolean ready = (action % period == 0);
        button.setVisible(ready && AppBridge.isAdReady());
    }

    private int computeValue() {
        // Integer division floors first: costs 15 and 20 give 35/2 = 17, times rewardMultiplier.
        return ((stats.getHero().getDamageUpgradeCost() + stats.getHero().getHpMpUpgradeCost()) / 2) * rewardMultiplier;
    }
}
