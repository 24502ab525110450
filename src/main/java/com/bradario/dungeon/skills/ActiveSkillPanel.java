/*
 * Lists the hero's passive skills through the inherited upgrade list and lets the player raise one
 * from the shared detail panel. A success plays a sound and logs an analytics event, and a refusal
 * plays a sound and shows a popup. The reset button clears every passive skill, but only inside
 * the callback passed to AppBridge.showAd, and it is shown only while an ad is ready. Every path
 * that changes the hero ends in refresh(), which also checks the reset button again.
 */
package com.bradario.dungeon.skills;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.common.AnalyticsEvents;
import com.bradario.dungeon.common.AppBridge;
import com.bradario.dungeon.common.MessageKeys;
import com.bradario.dungeon.gameplay.FontStyles;
import com.bradario.dungeon.gameplay.SoundManager;
import com.bradario.dungeon.state.AssetPaths;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.ui.hud.HudLayer;
import com.bradario.dungeon.lang.Translator;
import com.bradario.dungeon.hero.model.ThingKind;
import com.bradario.dungeon.scene.ButtonActor;

/**
 * Passive skill list whose detail button raises a skill, plus a reset button that first shows
 * an ad.
 */
public class ActiveSkillPanel extends UpgradeListPanel {
    /**
     * This button resets every passive skill, and its label uses the reset text.
     */
    private ButtonActor resetButton = new ButtonActor("upgrade_btn", FontStyles.outlineStyle, Translator.get(MessageKeys.resetKey));

    public ActiveSkillPanel(PlayerProfile profile) {
        super(profile, profile.getHero().getPassiveSkills());
        // Runs after super(...) because the reset button is placed relative to the inherited
        // background.
        addResetButton();

        setDetailPanel(new ItemDetailPanel());
    }

    @Override
    public void onItemSelected(ThingKind thing) {
        detailPanel.show(thing, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // When upgradePassive returns false, the only effects are the refusal sound and
                // the noPsKey popup.
                if (profile.getHero().upgradePassive(thing.getId())) {
                    SoundManager.getInstance().playSound(AssetPaths.buySound);

                    AppBridge.logEvent(AnalyticsEvents.homePsUpgrade + thing.getId());
                } else {
                    SoundManager.getInstance().playSound(AssetPaths.cantBuySound);
                    HudLayer.getInstance().getPopup().show(Translator.get(MessageKeys.noPsKey));
                }
                // Runs on both outcomes, so the list shows current levels and the reset button's
                // visibility is checked again.
                refresh();
            }
        });
    }

    private void addResetButton() {
        addActor(resetButton);
        // The bottom-right corner sits 100 left of the background's right edge and 10 above its
        // top, so the button rests on the panel's upper edge.
        resetButton.setPosition(background.getX(Align.right) - 100, background.getY(Align.top) + 10, Align
                .bottomRight);

        resetButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                resetAll();
            }
        });
    }

    private void resetAll() {
        AppBridge.showAd(new Runnable() {
            @Override
            public void run() {
                // Runs only if AppBridge invokes the callback; no reset happens otherwise.
                profile.getHero().resetPassives();
                refresh();
            }
        });
    }

    @Override
    public void refresh() {
        super.refresh();
        // Visibility changes only here, so the button keeps its last state until the next refresh
        // even if ad readiness changes in between.
        resetButton.setVisible(AppBridge.isAdReady());
    }
}
