/*
 * Runs one dungeon level. show() starts the music, builds the HUD and its button handlers, then
 * loads the map and actors either when the intro control window reports done or at once. hide()
 * unloads the map and monster JSON, disposes the game context, detaches the status listener and
 * saves the player profile.
 */
package com.bradario.dungeon.screens;

import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.bradario.dungeon.common.AnalyticsEvents;
import com.bradario.dungeon.common.AppBridge;
import com.bradario.dungeon.common.ScreenNavigator;
import com.bradario.dungeon.gameplay.Assets;
import com.bradario.dungeon.gameplay.GameContext;
import com.bradario.dungeon.gameplay.SoundManager;
import com.bradario.dungeon.core.StageUtils;
import com.bradario.dungeon.world.DungeonData;
import com.bradario.dungeon.world.EntityFactory;
import com.bradario.dungeon.world.MapLoader;
import com.bradario.dungeon.state.AssetPaths;
import com.bradario.dungeon.state.BackButton;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.controls.ControlWindow;
import com.bradario.dungeon.ui.game.GameUi;
import com.bradario.dungeon.ui.hud.HudLayer;
import com.bradario.dungeon.rating.ActionCounter;
import com.bradario.dungeon.storage.PrefsStorage;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.scene.Layout;

/**
 * Dungeon screen; builds the HUD, then loads the level either after the intro control window
 * finishes or immediately.
 */
public class GameScreen extends ScreenAdapter {

    /**
     * The no-argument constructor keeps this default, so the intro plays unless false is passed.
     */
    private boolean playIntro = true;

    public GameScreen() {

    }

    public GameScreen(boolean playIntro) {
        this.playIntro = playIntro;
    }

    // Lifecycle methods

    @Override
    public void show() {
        SoundManager.getInstance().playMusic(AssetPaths.rushMusic);
        StageUtils.setup(GameContext.instance.stage);
        setupHud();
        // With the intro, the level loads only when the control window reports done.
        if (playIntro) {
            GameUi.instance.controlWindow.show();
            GameUi.instance.controlWindow.setListener(new ControlWindow.DoneListener() {
                @Override
                public void onDone() {
                    startLevel();
                }
            });
        } else {
            startLevel();
        }

        // Counts every time the screen is shown, whether or not the intro plays.
        ActionCounter.increment();
    }

    @Override
    public void hide() {
        unloadJsonAssets();
        MapLoader.unload();
        GameContext.instance.dispose();
        // The status window comes from a shared HudLayer instance, so the listener added in
        // setupHud is removed here; otherwise each new GameScreen would stack another one.
        HudLayer.getInstance().getStatus().closeButton.removeListener(pauseListener);

        PrefsStorage.getInstance().save(PlayerProfile.toJson());
    }

    private void startLevel() {
        // The map must load first: the actors read its background and image paths, and the main
        // entity is created between its left and right bounds.
        MapLoader.load(DungeonData.INS.tmxPath);
        addLevelActors();
        EntityFactory.createMain(MapLoader.leftBound, MapLoader.rightBound);
        // The level starts running.
        GameContext.instance.resume();
    }

    private void addLevelActors() {
        Layout layout = GameContext.instance.layout;
        // The background is added before the map image, so the image named "front" draws over it.
        layout.addActor(new BackButton(MapLoader.backgroundPath));
        ControlImage mapImage = new ControlImage(MapLoader.mapImagePath);
        layout.addActor(mapImage.withName("front"));
    }

    private void setupHud() {
        GameUi ui = new GameUi();
        ui.setPosition(Layout.centerX, Layout.centerY, Align.center);
        GameContext.instance.stage.addActor(ui);
        // Toggles pause from the current paused flag.
        GameUi.instance.optionsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (GameContext.instance.paused) {
                    GameContext.instance.resume();
                } else {
                    GameContext.instance.pause();
                }
            }
        });
        // Opening the backpack pauses the game; pauseListener on the status window's close button
        // resumes it.
        ui.backpackButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameContext.instance.pause();
                HudLayer.getInstance().getStatus().show();
            }
        });
        // Pauses play before the pause window opens; the close button's handler resumes and hides
        // it.
        ui.optionsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameContext.instance.pause();
                ui.pauseWindow.show();
                SoundManager.getInstance().playSound(AssetPaths.openWindowSound);
            }
        });
        ui.pauseWindow.closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameContext.instance.resume();
                ui.pauseWindow.hide();
                SoundManager.getInstance().playSound(AssetPaths.openWindowSound);
            }
        });
        HudLayer.getInstance().getStatus().closeButton.addListener(pauseListener);
        // Leaving for gameplay from the pause window also logs an analytics event.
        ui.pauseWindow.homeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ScreenNavigator.goToGameplay();
                AppBridge.logEvent(AnalyticsEvents.dungeonOptionsHome);
            }
        });

        ui.centerOverlay.homeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ScreenNavigator.goToGameplay();
            }
        });
        // Retry re-applies the current dungeon type and reopens the battle screen with the intro
        // skipped.
        ui.centerOverlay.retryButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                DungeonData.INS.applyType();
                ScreenNavigator.goToBattleScreen(false);
            }
        });
        ui.centerOverlay.nextWaveButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A new random wave is chosen before the battle screen reopens without the intro.
                DungeonData.INS.randomizeWave();
                ScreenNavigator.goToBattleScreen(false);
            }
        });
    }

    /**
     * Kept in a field so hide() removes the same instance setupHud added.
     */
    private ClickListener pauseListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            GameContext.instance.resume();
        }
    };

    /**
     * Unloads json assets from the current dungeon
     */
    private void unloadJsonAssets() {
        // Each monster and boss id is turned into the path monsterDir + id + ".json" and unloaded.
        Array<String> monsterIds = DungeonData.INS.monsterIds;
        for (String id : monsterIds) {
            Assets.unload(AssetPaths.monsterDir + id + ".json");
        }
        Array<String> bosses = DungeonData.INS.bossIds;
        for (String boss : bosses) {
            Assets.unload(AssetPaths.monsterDir + boss + ".json");
        }
    }
}
