/*
 * Builds the town screen on a layout: menu and mine backdrops, four building buttons with
 * language-specific captions, a hero dummy entity, the mine cat, and static physics bodies along
 * the edges. The constructor places the two backdrops and sets the MapLoader bounds, and
 * addToStage then relies on those bounds to place the buildings, the camera limits and the border
 * bodies. show locks everything except home, and switchHomeToGym and switchGymToDungeon unlock
 * buildings one at a time. addListeners wires each building to a panel on the given MainMenu and
 * logs an analytics event for it.
 */
package com.bradario.dungeon.h.menu;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.common.AnalyticsEvents;
import com.bradario.dungeon.common.AppBridge;
import com.bradario.dungeon.common.MessageKeys;
import com.bradario.dungeon.gameplay.FontStyles;
import com.bradario.dungeon.gameplay.GameObject;
import com.bradario.dungeon.gameplay.SoundManager;
import com.bradario.dungeon.world.EntityFactory;
import com.bradario.dungeon.world.MapLoader;
import com.bradario.dungeon.battle.CameraFollower;
import com.bradario.dungeon.battle.CharacterRig;
import com.bradario.dungeon.battle.InventoryBinder;
import com.bradario.dungeon.battle.PlayerCharacter;
import com.bradario.dungeon.battle.SpriteController;
import com.bradario.dungeon.aim.input.GunController;
import com.bradario.dungeon.c.a.weapons.BodyActor;
import com.bradario.dungeon.state.AssetPaths;
import com.bradario.dungeon.state.BackButton;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.ui.hud.HudLayer;
import com.bradario.dungeon.lang.Translator;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.scene.ButtonActor;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.scene.Layout;
import com.bradario.dungeon.scene.SkeletonActor;

public class TownScene {
    public BackButton background = new BackButton("main_menu_back");
    public ControlImage mainMenu = new ControlImage("main_menu");
    public ControlImage mineBackground = new ControlImage("mine_with_bg");
    /**
     * Group holding the mine cat.
     */
    public BaseGroup mainGroup = new BaseGroup();

    public ButtonActor upgradeButton = new ButtonActor("upgrade_btn", FontStyles.outlineStyle, Translator.get(MessageKeys.upgradeKey));
    public ControlImage dungeonButton = new ControlImage("dungeon");
    /**
     * Caption images are chosen by appending the profile's language code, so PlayerProfile must be
     * ready before this scene is constructed.
     */
    public ControlImage dungeonText = new ControlImage("dungeon_text_" + getLevelSuffix());
    public ControlImage gymButton = new ControlImage("gym");
    public ControlImage gymText = new ControlImage("gym_text_" + getLevelSuffix());
    public ControlImage homeButton = new ControlImage("home");
    public ControlImage homeText = new ControlImage("home_text_" + getLevelSuffix());
    public ControlImage shopButton = new ControlImage("shop");
    public ControlImage shopText = new ControlImage("shop_text_" + getLevelSuffix());
    public GameObject engine;
    /**
     * A shared vertical shift applied to all four buildings in positionButtons.
     */
    float yOffset = -30;

    public TownScene() {
        // The menu image extends right from the origin, and the mine image is anchored by its
        // bottom-right corner at x = 1, so the mine lies just left of the origin.
        mainMenu.setPosition(0, 0, Align.bottomLeft);
        mineBackground.setPosition(1, 0, Align.bottomRight);

        // The bounds span from the mine's left edge to the menu's right edge; positionButtons, the
        // camera follower and createBorders all read them.
        MapLoader.leftBound = -mineBackground.getWidth();
        MapLoader.rightBound = mainMenu.getWidth();
    }

    /**
     * Add order is draw order; the helpers below must run in this order because the particle path
     * uses the home button's position and the upgrade button is placed from the cat sprite.
     */
    public void addToStage(Layout g) {
        g.addActor(background);
        g.addActor(mainMenu);
        g.addActor(mineBackground);

        g.addActor(shopButton);
        g.addActor(dungeonButton);
        g.addActor(dungeonText);
        g.addActor(gymButton);
        g.addActor(gymText);
        g.addActor(homeButton);
        g.addActor(homeText);

        g.addActor(mainGroup);
        {
            // shopButton is added a second time here; scene2d moves an actor that already has a
            // parent, so the shop now draws above mainGroup, with its caption and the upgrade
            // button above it.
            g.addActor(shopButton);
            g.addActor(shopText);
            g.addActor(upgradeButton);
        }

        positionButtons();
        setupEngineEntities();
        setupCat();
        createBorders();
    }

    /**
     * Buildings are placed leftward from the right bound at 100, 450, 750 and 1140 units; with the
     * offset of -30 their bottoms land at 230 (dungeon), 250 (gym), 210 (home) and 240 (shop).
     */
    private void positionButtons() {
        float yInterval = 20;
        final float yGap = 260;
        dungeonButton.setPosition(MapLoader.rightBound - 100, yGap + yOffset, Align.bottomRight);
        gymButton.setPosition(MapLoader.rightBound - 450, yGap + yInterval + yOffset, Align.bottomRight);
        homeButton.setPosition(MapLoader.rightBound - 750, yGap - yInterval + yOffset, Align.bottomRight);
        shopButton.setPosition(MapLoader.rightBound - 1140, yGap + yInterval / 2f + yOffset, Align.bottomRight);

        // Captions are untouchable, so a tap on a caption goes to what lies beneath it instead of
        // being taken by the caption.
        dungeonText.setTouchable(Touchable.disabled);
        dungeonText.setPosition(dungeonButton.getX(Align.center),
                dungeonButton.getY(Align.top), Align.bottom);
        gymText.setTouchable(Touchable.disabled);
        gymText.setPosition(gymButton.getX(Align.center),
                gymButton.getY(Align.top), Align.bottom);
        homeText.setTouchable(Touchable.disabled);
        homeText.setPosition(homeButton.getX(Align.center),
                homeButton.getY(Align.top), Align.bottom);

        shopText.setTouchable(Touchable.disabled);
        // Unlike the other captions, which sit on top of their building, the shop caption hangs
        // its top 45 units below the shop's top and is shifted 10 units right.
        shopText.setPosition(shopButton.getX(Align.center) + 10,
                shopButton.getY(Align.top) - 45, Align.top);
    }

    private void setupEngineEntities() {
        // The hero dummy is reused as a display figure: its gun is disabled, its hp bar removed,
        // and it plays the looping idle animation.
        engine = EntityFactory.createHeroDummy();

        PlayerCharacter pet = engine.getBehavior(PlayerCharacter.class);
        BodyActor body = engine.getBehavior(BodyActor.class);
        CharacterRig sk = engine.getBehavior(CharacterRig.class);
        GunController gun = engine.getBehavior(GunController.class);

        gun.setEnabled(false);
        pet.hpBar.remove();
        // x is the layout centre minus the part of the layout that the menu image does not cover;
        // y is 30% of the layout height.
        body.setPosition(Layout.centerX - (Layout.width - mainMenu.getWidth()), Layout.height * 0.3f);
        sk.getView().playAnimation("idle", true);


        // The camera follower gets the same bounds as the border bodies, so the view and the
        // physics walls share limits.
        engine.addBehavior(new CameraFollower(MapLoader.leftBound, MapLoader.rightBound));
        // Particles run at height 180 from 500 units right of the mine image's left edge to the
        // home button's x, and are added to mainGroup.
        final Vector2 startCenterPos = new Vector2(mineBackground.getX() + 500, 180);
        Vector2 endPosCenterPos = new Vector2(homeButton.getX(Align.bottom), 180);
        engine.addBehavior(new ParticlePool(startCenterPos, endPosCenterPos, mainGroup));
        engine.addBehavior(new InventoryBinder());
    }

    private void setupCat() {
        // A mine entity is created only to borrow its skeleton; its controller is deactivated, and
        // the skeleton is moved into mainGroup.
        SpriteController spriteController = EntityFactory.createMine().getBehavior(SpriteController.class);
        //Take sprite animation from created SpriteController
        SkeletonActor skeletonActor = spriteController.getSprite();
        spriteController.setActive(false);

        skeletonActor.setPosition(MapLoader.leftBound + 70, 210, Align.bottomLeft);
        mainGroup.addActor(skeletonActor);
        // Sending the skeleton to the back keeps it behind the particle actors that share
        // mainGroup.
        skeletonActor.toBack();

        // The upgrade button sits on top of the cat, centred on the skeleton's top edge.
        upgradeButton.setPosition(skeletonActor.getX(Align.center), skeletonActor.getY(Align.top), Align.bottom);
    }

    /**
     * setAsBox takes half-extents, so the floor is 1000 by 16 at the layout's bottom centre, the
     * side walls are 4 by 1000 at each map bound, and the top wall is 1000 by 4 at layout height.
     */
    private void createBorders() {
        float border = 500;
        float correctX = 2;
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(border, 8);
        EntityFactory.createStaticBody(shape).setPosition(Layout.centerX, 0);

        shape = new PolygonShape();
        shape.setAsBox(correctX, border);
        EntityFactory.createNamedBody("borderRight", shape).setPosition(MapLoader.rightBound, 0);

        shape = new PolygonShape();
        shape.setAsBox(correctX, border);
        EntityFactory.createNamedBody("borderLeft", shape).setPosition(MapLoader.leftBound, 0);

        shape = new PolygonShape();
        shape.setAsBox(border, correctX);
        EntityFactory.createNamedBody("borderTop", shape).setPosition(0, Layout.height);
    }

    /**
     * Initial state: mine group and all buildings except home are locked; switchHomeToGym and
     * switchGymToDungeon unlock them step by step.
     */
    public void show() {
        mainGroup.hide();
        upgradeButton.hide();
        dungeonButton.disable();
        dungeonText.disable();
        gymButton.disable();
        gymText.disable();
        shopButton.disable();
        shopText.disable();
    }

    public ControlImage getHomeButton() {
        return homeButton;
    }

    public ControlImage getGymButton() {
        return gymButton;
    }

    public ControlImage getDungeonButton() {
        return dungeonButton;
    }

    public void switchHomeToGym() {
        // Home is locked as the gym unlocks, so only one of the two is usable after this call.
        homeButton.disable();
        homeText.disable();
        gymButton.enable();
        gymText.enable();
    }

    public void switchGymToDungeon() {
        gymButton.disable();
        gymText.disable();
        dungeonButton.enable();
        dungeonText.enable();
    }

    /**
     * Each handler opens a panel on the given menu and then logs its analytics event; this should
     * be called once, since every call adds another listener to each button.
     */
    public void addListeners(final MainMenu menu) {
        dungeonButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                menu.dungeonMapPanel.show();
                AppBridge.logEvent(AnalyticsEvents.portalOpen);
            }
        });
        // Shop
        shopButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Every shop click builds a fresh ShopWindow, so the shop always opens with newly
                // built content.
                ShopWindow oldShop = menu.mainShop;

                menu.mainShop = new ShopWindow("mainShop");
                menu.addActor(menu.mainShop);

                // The swap puts the new window in the old one's z-order slot before the old one is
                // removed, so the shop keeps its place among the menu's actors.
                menu.swapActor(oldShop, menu.mainShop);

                oldShop.remove();
                menu.mainShop.show();

                AppBridge.logEvent(AnalyticsEvents.shopOpen);
            }
        });
        upgradeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                menu.itemPanel.reset();
                SoundManager.getInstance().playSound(AssetPaths.openWindowSound);
                AppBridge.logEvent(AnalyticsEvents.mineMenuOpen);
            }
        });
        homeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                HudLayer.getInstance().getStatus().show();
                AppBridge.logEvent(AnalyticsEvents.homeOpen);
            }
        });
        gymButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                menu.upgradePanel.reset();
                AppBridge.logEvent(AnalyticsEvents.gymOpen);
            }
        });
    }

    /**
     * Returns the profile's language code, which is used as the suffix on the caption image names.
     */
    private String getLevelSuffix() {
        return PlayerProfile.getInstance().getLanguage();
    }
}
