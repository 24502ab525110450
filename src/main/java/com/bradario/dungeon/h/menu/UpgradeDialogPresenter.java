/*
 * Creates an UpgradeDialog and attaches its behaviour: battle randomizes the dungeon wave and
 * enters the level, map swaps the dialog for the map screen, and hell switches the dungeon data to
 * capture mode before entering the level. The dialog is centred on the layout and shown only
 * through show. Each action logs its own analytics event after acting.
 */
package com.bradario.dungeon.h.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.common.AnalyticsEvents;
import com.bradario.dungeon.common.AppBridge;
import com.bradario.dungeon.common.ScreenNavigator;
import com.bradario.dungeon.world.DungeonData;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.map.MapScreen;
import com.bradario.dungeon.scene.Layout;

public class UpgradeDialogPresenter {
    public UpgradeDialog dialog;
    private MapScreen mapScreen;

    /**
     * The map screen is stored before the listeners are bound, because the map button's handler
     * uses it.
     */
    public UpgradeDialogPresenter(MapScreen mapScreen) {
        this.mapScreen = mapScreen;
        bindListeners();
    }

    /**
     * A new dialog is built on each call, so calling this again would replace the dialog and drop
     * the listeners on the previous one.
     */
    private void bindListeners() {
        dialog = new UpgradeDialog();

        // The level label shows the profile's current wave read once at creation; it is not
        // refreshed on show.
        dialog.levelLabel.setText("" + PlayerProfile.getInstance().getCurrentWave());
        dialog.battleButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The wave is randomized before navigating, so the level that goes to the current
                // level picks up the new wave.
                DungeonData.INS.randomizeWave();
                ScreenNavigator.goToCurrentLevel();

                AppBridge.logEvent(AnalyticsEvents.portalBattle);
            }
        });

        dialog.mapButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The dialog is hidden before the map screen is shown, so the two do not appear
                // together.
                dialog.hide();
                mapScreen.show();

                AppBridge.logEvent(AnalyticsEvents.portalMap);
            }
        });

        dialog.hellButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // Capture mode is set on the shared dungeon data before navigation, so the level
                // loads with that setting.
                DungeonData.INS.asCapture();
                ScreenNavigator.goToCurrentLevel();

                AppBridge.logEvent(AnalyticsEvents.portalHell);
            }
        });

        // The dialog is centred on the layout once, when it is built.
        dialog.setPosition(Layout.centerX, Layout.centerY, Align.center);
    }

    public void show() {
        dialog.show();
    }
}
