/*
 * Builds and owns the town menu screen. It creates the map screen, gym panel, mine panel and map
 * dialog over the player's profile, then positions and adds all widgets, wires click handlers, and
 * attaches behaviors to a menu game object. The constructor's order matters: actors exist before
 * listeners are added. The saved-run restore, bonus pulse, rating trigger and tutorial come last
 * because they use the built views. The menu stores itself in the static instance field and
 * listens to the profile so that a reset reopens the purchase panel. dispose detaches what the
 * constructor attached and unloads the map asset.
 */
package com.bradario.dungeon.h.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.common.AnalyticsEvents;
import com.bradario.dungeon.common.AppBridge;
import com.bradario.dungeon.c.a.tutorial.AttackTutorialStep;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.scene.ConsumeTouchListener;
import com.bradario.dungeon.scene.Layout;
import com.bradario.dungeon.scene.ScaleOnTouchListener;
import com.bradario.dungeon.gameplay.Assets;
import com.bradario.dungeon.gameplay.GameContext;
import com.bradario.dungeon.gameplay.GameObject;
import com.bradario.dungeon.state.CoinCounter;
import com.bradario.dungeon.ui.ads.PulseButton;
import com.bradario.dungeon.ui.hud.HudLayer;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.map.MapScreen;
import com.bradario.dungeon.model.stats.PointStats;
import com.bradario.dungeon.hero.model.Hero;
import com.bradario.dungeon.lang.LanguageWindow;
import com.bradario.dungeon.controls.ControlWindow;
import com.bradario.dungeon.controls.GamepadView;
import com.bradario.dungeon.controls.StatBarsPanel;
import com.bradario.dungeon.controls.UpgradeButtonView;
import com.bradario.dungeon.controls.UpgradeWindow;
import com.bradario.dungeon.rating.RatingTrigger;
import com.bradario.dungeon.rating.RatingWindow;
import com.bradario.dungeon.shop.ShopWindow;
import com.bradario.dungeon.world.DungeonData;
import com.bradario.dungeon.world.EntityTypes;

public class MainMenu extends BaseGroup {

    /**
     * Экран меню. Сюда входят различные окна жителей + тренеровка, добыча и доска заданий.
     */

    public static MainMenu instance;

    /**
     * Fetched through Assets.get in the constructor and unloaded by the same path in dispose.
     */
    private static String mapPath = "map/map.tmx";
    /**
     * Opened by the social icons' click handlers after an analytics event is logged.
     */
    private static String facebookUrl = "https://community.example/groups/page/";
    private static String vkUrl = "https://social.example/page";

    /**
     * Game object that carries the menu's behaviors: the bonus pulse, the rating trigger and, when
     * needed, the tutorial.
     */
    private GameObject mainMenuEntity;
    private TownScene townScene;

    public MapScreen mapView;
    public UpgradePanel upgradePanel;
    public ItemPanel itemPanel;
    public UpgradeDialogPresenter dungeonMapPanel;

    public CoinCounter coinCounter = new CoinCounter();
    public com.bradario.dungeon.h.menu.ShopWindow mainShop = new com.bradario.dungeon.h.menu.ShopWindow("mainShop");

    /**
     * Refreshes the game context when the HUD status close button is clicked. It is kept in a
     * field so dispose can remove the same instance.
     */
    public ClickListener adClickListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            GameContext.instance.refresh();
        }
    };

    /**
     * The profile, mine stats and hero are all read from the PlayerProfile singleton when the menu
     * is constructed.
     */
    public PlayerProfile progress = PlayerProfile.getInstance();
    public PointStats inventory = PlayerProfile.getInstance().getMineModel();
    public Hero upgradeData = PlayerProfile.getInstance().getHero();

    public StatBarsPanel statBars = new StatBarsPanel();
    public ControlImage signIcon = new ControlImage("sign");
    /**
     * The image name is built from the profile's language, so the sign text is chosen once, when
     * the menu is created.
     */
    public ControlImage signText = new ControlImage("sign_text_" + getLanguage());

    public ControlImage fbIcon = new ControlImage("fb");
    public ControlImage vkIcon = new ControlImage("vk");

    public UpgradeButtonView bonusPanel = new UpgradeButtonView(true);
    public GamepadView gamepad = new GamepadView();

    public UpgradeWindow optionsWindow = new UpgradeWindow();

    public ControlImage optionsIcon = new ControlImage("menu_options");
    public ControlWindow controlWindow = new ControlWindow();
    public LanguageWindow languageWindow = new LanguageWindow();

    public RatingWindow ratingWindow = new RatingWindow();

    private ControlImage realMoneyIcon = new ControlImage("real_money");
    /**
     * This ShopWindow comes from the imported shop package, unlike mainShop, which uses the h.menu
     * class of the same name.
     */
    private ShopWindow purchasePanel = new ShopWindow();

    /**
     * Shows the purchase panel on a profile reset. It is registered at the end of the constructor
     * and removed in dispose.
     */
    private PlayerProfile.ProfileListener purchaseListener = new PlayerProfile.ProfileListener() {
        @Override
        public void onReset() {
            purchasePanel.show();
        }
    };

    public MainMenu() {
        // The static field is set before any child widget is created.
        instance = this;

        Layout l = GameContext.instance.layout;

        HudLayer.getInstance().getStatus().closeButton.addListener(adClickListener);

        mainMenuEntity = GameObject.create(EntityTypes.mainMenuType);
        townScene = new TownScene();

        // The map screen is built from the tiled map at mapPath.
        mapView = new MapScreen(Assets.get(mapPath, TiledMap.class));
        upgradePanel = new UpgradePanel(upgradeData, progress);
        itemPanel = new ItemPanel(inventory, progress);
        dungeonMapPanel = new UpgradeDialogPresenter(mapView);


        // Positions chain together. The social icons stack below the coin counter, the options
        // icon sits below them, and the money icon and bonus panel sit below the stat bars. Each
        // later position reads one set earlier, so this order must be kept.
        statBars.setPosition(l.right - 10, l.top - 10, Align.topRight);
        coinCounter.setPosition(20, Layout.top - 20, Align.topLeft);
        signIcon.setPosition(700, 80, Align.bottom);
        // The sign text ignores touches, so touches pass through to the sign icon beneath it.
        signText.setTouchable(Touchable.disabled);
        signText.setPosition(signIcon.getX(Align.center) + 5f, signIcon.getY(Align.center) - 5f, Align.center);
        fbIcon.setPosition(10, coinCounter.getY() - 40, Align.topLeft);
        vkIcon.setPosition(10, fbIcon.getY() - 10, Align.topLeft);
        optionsIcon.setPosition(10, vkIcon.getY() - 10, Align.topLeft);
        optionsWindow.setPosition(l.centerX, l.centerY, Align.center);
        controlWindow.setPosition(l.centerX, l.centerY, Align.center);
        languageWindow.setPosition(l.centerX, l.centerY, Align.center);
        ratingWindow.setPosition(l.centerX, l.centerY, Align.center);
        purchasePanel.setPosition(l.centerX, l.centerY, Align.center);

        realMoneyIcon.setPosition(l.right - 10, statBars.getY() - 10, Align.topRight);
        bonusPanel.setPosition(realMoneyIcon.getX() - 10, statBars.getY() - 10, Align.topRight);
        // Элементы в группы не включаются, а добавляются в stage.
        townScene.addToStage(l);
        // Add order sets draw order: later actors are drawn on top. The dialogs come after the
        // base widgets, and the HUD is added last.
        addActor(fbIcon);
        addActor(vkIcon);
        addActor(optionsIcon);
        addActor(bonusPanel);
        addActor(realMoneyIcon);

        addActor(statBars);
        addActor(gamepad);
        addActor(itemPanel.view);
        addActor(mainShop);
        addActor(coinCounter);
        addActor(mapView);
        addActor(dungeonMapPanel.dialog);
        addActor(upgradePanel.view);
        addActor(optionsWindow);
        addActor(controlWindow);
        addActor(languageWindow);
        addActor(ratingWindow);
        addActor(purchasePanel);
        addActor(HudLayer.getInstance());


        // Добавляем листнеры после всех элементов

        townScene.addListeners(this);
        fbIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AppBridge.logEvent(AnalyticsEvents.fbGroup);
                Gdx.net.openURI(facebookUrl);
            }
        });
        vkIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AppBridge.logEvent(AnalyticsEvents.vkGroup);
                Gdx.net.openURI(vkUrl);
            }
        });
        optionsIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AppBridge.logEvent(AnalyticsEvents.optionsMenuBtn);
                optionsWindow.show();
            }
        });
        realMoneyIcon.addListener(new ScaleOnTouchListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                purchasePanel.show();
            }
        });
        addListener(new ConsumeTouchListener());
        // The sign icon and text go onto the layout directly rather than into this group.
        l.addActor(signIcon);
        l.addActor(signText);

        // Centres the layout camera on the layout's centre point.
        GameContext.instance
                .layout
                .getCamera()
                .position
                .set(Layout.centerX, Layout.centerY, 0);

        GameContext.instance.refresh();

        // These steps come after the UI exists because they reference mapView, bonusPanel and
        // ratingWindow.
        restoreSavedGame();
        addBonusPulse();
        addRatingTrigger();
        startTutorial();
        progress.addListener(purchaseListener);
    }

    private void startTutorial() {
        // The tutorial is attached only when the profile is busy. The flag is cleared right away,
        // so a later menu build does not attach it again.
        if (progress.isBusy()) {
            mainMenuEntity.addBehavior(new AttackTutorialStep());
            progress.clearBusy();
        }
    }

    private void addBonusPulse() {
        mainMenuEntity.addBehavior(new PulseButton(bonusPanel));
    }

    private void addRatingTrigger() {
        //add rating behavior
        mainMenuEntity.addBehavior(new RatingTrigger(ratingWindow));
    }

    private void restoreSavedGame() {
        // A map point id means the run came from the map; the map is reopened and the dungeon
        // data cleared.
        if (DungeonData.INS.hasMapPoint()) {
            mapView.show();

            // reset runs after show, so the map is opened before the saved point is cleared.
            DungeonData.INS.reset();
        }
    }

    private String getLanguage() {
        return PlayerProfile.getInstance().getLanguage();
    }

    /**
     * Undoes the constructor's outside registrations: the HUD close-button listener, the loaded
     * map asset and the profile listener.
     */
    public void dispose() {
        HudLayer.getInstance().getStatus().closeButton.removeListener(adClickListener);
        Assets.unload(mapPath);
        progress.removeListener(purchaseListener);
    }

    public void show() {
        townScene.show();
    }

    /**
     * These getters and switch methods forward to the town scene, which owns the buttons.
     */
    public ControlImage getHomeButton() {
        return townScene.getHomeButton();
    }

    public ControlImage getGymButton() {
        return townScene.getGymButton();
    }

    public ControlImage getDungeonButton() {
        return townScene.getDungeonButton();
    }

    public void switchHomeToGym() {
        townScene.switchHomeToGym();
    }

    public void switchGymToDungeon() {
        townScene.switchGymToDungeon();
    }
}
