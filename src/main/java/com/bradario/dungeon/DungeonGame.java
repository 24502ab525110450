/*
 * libGDX game root. create builds shared state in a fixed order: the Json with class tags, the
 * saved profile, the GameContext and the Translator. It then opens the first screen through a
 * loading transition. Each frame updates and draws the GameContext before the active screen
 * renders, and pause writes the profile back to PrefsStorage.
 */
package com.bradario.dungeon;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Json;
import com.bradario.dungeon.common.AppBridge;
import com.bradario.dungeon.common.ScreenNavigator;
import com.bradario.dungeon.gameplay.GameContext;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.state.Stat;
import com.bradario.dungeon.h.inventory.SlotModel;
import com.bradario.dungeon.lang.Translator;
import com.bradario.dungeon.map.BonusPointModel;
import com.bradario.dungeon.map.BossPointModel;
import com.bradario.dungeon.map.MinePointModel;
import com.bradario.dungeon.map.OpenPointModel;
import com.bradario.dungeon.hero.model.ActiveSkill;
import com.bradario.dungeon.hero.model.PassiveSkill;
import com.bradario.dungeon.hero.model.ThingModel;
import com.bradario.dungeon.storage.PrefsStorage;
import com.bradario.dungeon.storage.StorageKeys;

/**
 * Main class of the game
 */
public class DungeonGame extends Game {
    public static DungeonGame instance = null;
    private GameContext gameWorld;
    private boolean isNewPlayer;
    private Translator translator;
    private AppBridge bridge;
    private Json json;

    /**
     * Building the AppBridge here makes it AppBridge.instance, so bridge calls work from
     * construction on, before create.
     */
    public DungeonGame(AppBridge.BridgeHost bridgeHost) {
        bridge = new AppBridge(bridgeHost);
    }

    @Override
    public void create() {
        instance = this;
        // Turned off first so that all later shader use runs with ShaderProgram.pedantic off. In
        // that mode libGDX ignores uniforms and attributes a shader does not declare instead of
        // throwing.
        disablePedanticShaders();
        json = new Json();
        registerJsonTags();
        
        //load state
        loadPlayerData();
        
        gameWorld = new GameContext();
        gameWorld.init();

        translator = new Translator(PlayerProfile.getInstance());
        // runWithTransition reads DungeonGame.instance and GameContext.instance.stage, so it has
        // to come after both are set up above. openFirstScreen is handed in as the transition's
        // completion Runnable.
        ScreenNavigator.runWithTransition(new Runnable() {
            @Override
            public void run() {
                openFirstScreen();
            }
        });
    }
    @Override
    public void render() {
        float dt = Gdx.graphics.getDeltaTime();

        gameWorld.update(dt);
        gameWorld.draw();
        // The GameContext is drawn before super.render draws the active screen, so the screen's
        // output lands on top.
        super.render();
    }

    @Override
    public void pause() {
        // libGDX calls pause when the app goes to the background and before dispose, so progress
        // is saved at those points.
        PrefsStorage.getInstance().save(PlayerProfile.toJson());
    }

    @Override
    public void dispose() {
        gameWorld.dispose();
    }


    private void loadPlayerData() {
        StorageKeys.initPlatform();
        String json = PrefsStorage.getInstance().load();
        // An empty stored string marks a first launch, and openFirstScreen sends that player to
        // the main menu. The local json holds the raw saved text and shadows the Json field.
        isNewPlayer = json.isEmpty();
        PlayerProfile.load(json);
    }

    private void openFirstScreen() {
        if (isNewPlayer) {
            ScreenNavigator.goToMenu();
        } else {
            ScreenNavigator.goToGameplay();
        }
    }

    public Json getJson() {
        return json;
    }

    /**
     * Class tags let this Json write and read short names in place of full class names; "StatMod"
     * stands for Stat. Data written with these tags reads back only while the same names stay
     * registered.
     */
    private void registerJsonTags() {
        
        //state
        json.addClassTag("StatMod",Stat.class);

        //Map
        json.addClassTag("MinePointModel",MinePointModel.class);
        json.addClassTag("BossPointModel",BossPointModel.class);
        json.addClassTag("BonusPointModel",BonusPointModel.class);
        json.addClassTag("OpenPointModel",OpenPointModel.class);

        //Items & SLots
        json.addClassTag("ThingModel",ThingModel.class);
        json.addClassTag("PassiveSkill",PassiveSkill.class);
        json.addClassTag("ActiveSkill",ActiveSkill.class);
        json.addClassTag("SlotModel",SlotModel.class);

        json.addClassTag("String",String.class);
    }

    private void disablePedanticShaders() {
        ShaderProgram.pedantic = false;
    }



}
