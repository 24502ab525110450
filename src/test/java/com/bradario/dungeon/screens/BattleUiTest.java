/*
 * Plays battles through their UI: active skills and mana, the freeze grenade, the pet, defeat and
 * revive, the backpack and pause windows, and winning a wave. Every test starts in town, sets up
 * the hero through PlayerProfile and enters a battle with battle(). It then steps frames with
 * GameHarness and reads entity state through GameObject lookups and their behaviors. endDialog and
 * kill force outcomes with damage scaled by 1e6. AppBridge hosts written in the test capture ad
 * callbacks so revives can be triggered by hand.
 */
package com.bradario.dungeon.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.bradario.dungeon.DungeonGame;
import com.bradario.dungeon.GameHarness;
import com.bradario.dungeon.battle.CharacterRig;
import com.bradario.dungeon.battle.PlayerCharacter;
import com.bradario.dungeon.battle.SpriteController;
import com.bradario.dungeon.battle.UnitController;
import com.bradario.dungeon.c.a.ai.NearestTargetAi;
import com.bradario.dungeon.c.a.weapons.BodyActor;
import com.bradario.dungeon.c.a.weapons.KryoExplosion;
import com.bradario.dungeon.combat.skill.DroneController;
import com.bradario.dungeon.combat.skill.ExplosionSkill;
import com.bradario.dungeon.combat.skill.GrenadeSkill;
import com.bradario.dungeon.common.AppBridge;
import com.bradario.dungeon.common.ScreenNavigator;
import com.bradario.dungeon.controls.EndGameDialog;
import com.bradario.dungeon.controls.SellWindow;
import com.bradario.dungeon.gameplay.GameContext;
import com.bradario.dungeon.gameplay.GameObject;
import com.bradario.dungeon.hero.model.ActiveSkillIds;
import com.bradario.dungeon.hero.model.Equipment;
import com.bradario.dungeon.hero.model.Hero;
import com.bradario.dungeon.hero.model.ThingModel;
import com.bradario.dungeon.scene.SkeletonActor;
import com.bradario.dungeon.state.HitType;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.ui.game.GameUi;
import com.bradario.dungeon.ui.hud.HudLayer;
import com.bradario.dungeon.world.DungeonData;
import com.bradario.dungeon.world.EntityFactory;
import com.bradario.dungeon.world.EntityTypes;
import com.esotericsoftware.spine.Bone;

import org.junit.Test;

public class BattleUiTest {

    /** From the town, a random wave battle at the player's wave, as the portal starts it. */
    static GameScreen battle(DungeonGame game) {
        DungeonData.INS.randomizeWave();
        ScreenNavigator.goToBattleScreen(false);
        GameScreen screen = GameHarness.frameUntil(game, GameScreen.class);
        GameHarness.frames(game, 10);
        return screen;
    }

    static Hero hero() {
        return PlayerProfile.getInstance().getHero();
    }

    static GameObject heroObject() {
        return GameObject.findByName(EntityTypes.heroType);
    }

    /**
     * Reads current mana through a throwaway listener. mp[0] is set only if addListener reports
     * the value to the new listener at once; otherwise 0 is returned. The listener is removed
     * straight away, so it gathers nothing later.
     */
    static float mp() {
        float[] mp = new float[1];
        Hero.HeroListener l = new Hero.HeroListener() {
            @Override
            public void onMpChanged(float value, float max) {
                mp[0] = value;
            }
        };
        hero().addListener(l);
        hero().removeListener(l);
        return mp[0];
    }

    /** Runs frames until the end dialog is up, killing every enemy on the way when asked to. */
    static EndGameDialog endDialog(DungeonGame game, boolean killEnemies) {
        EndGameDialog dialog = GameUi.instance.centerOverlay;
        for (int f = 0; f < 3000 && !dialog.isVisible(); f++) {
            for (int i = 0; killEnemies && i < GameObject.gameObjects.size; i++) {
                UnitController u = GameObject.gameObjects.get(i).getBehavior(UnitController.class);
                if (u != null && u.healthBar != null) u.receiveDamage(HitType.COMMON.setMultiplier(1e6f), false, 0);
            }
            GameHarness.frames(game, 1);
        }
        assertTrue(dialog.isVisible());
        return dialog;
    }

    static void kill(PlayerCharacter pc) {
        while (!pc.isDead()) pc.takeDamage(HitType.COMMON.setMultiplier(1e6f));
    }

    @Test
    public void skillsSpendManaStartTheirCooldownAndAreRefusedWithoutMana() {
        DungeonGame game = GameHarness.town();
        // Skills are assigned to slots 0, 1 and 2 before the battle, so the bar holds three
        // buttons.
        hero().assignActiveSkill("0", ActiveSkillIds.grenade);
        hero().assignActiveSkill("1", ActiveSkillIds.mine);
        hero().assignActiveSkill("2", ActiveSkillIds.drone);
        battle(game);
        Array<Actor> buttons = GameUi.instance.skillBar.getChildren();
        assertEquals(3, buttons.size);
        float mp = mp();

        GameHarness.click(buttons.get(0));
        // A grenade costs 10 mana and adds an aiming behavior to the hero; while the hero is
        // aiming, the skill bar is hidden.
        assertEquals(mp - 10, mp(), 0.01f);
        assertNotNull(heroObject().getBehavior(GrenadeSkill.class));
        GameHarness.frames(game, 2);
        assertFalse(GameUi.instance.skillBar.isVisible());
        // Touching the battle stage at 900, 300 throws the grenade: a grenade object appears, the
        // aiming behavior goes and the bar returns.
        GameContext.instance.layout.touchDown(900, 300, 0, 0);
        GameHarness.frames(game, 2);
        GameContext.instance.layout.touchUp(900, 300, 0, 0);
        assertNotNull(GameObject.findByName(EntityTypes.grenadeType));
        assertNull(heroObject().getBehavior(GrenadeSkill.class));
        assertTrue(GameUi.instance.skillBar.isVisible());

        // A second grenade right away is refused by its cooldown: no mana is spent and no aiming
        // behavior is added.
        GameHarness.click(buttons.get(0));
        assertEquals(mp - 10, mp(), 0.01f);
        assertNull(heroObject().getBehavior(GrenadeSkill.class));

        // The mine appears as its own object. Mine and drone bring the total spent to 40, so
        // together they cost 30.
        GameHarness.click(buttons.get(1));
        assertNotNull(GameObject.findByName(ActiveSkillIds.mine).getBehavior(ExplosionSkill.class));
        GameHarness.click(buttons.get(2));
        assertEquals(mp - 40, mp(), 0.01f);
        assertNotNull(heroObject().getBehavior(DroneController.class));

        // After 360 frames the drone behavior has ended, while the hero's character remains.
        GameHarness.frames(game, 30 * 12);
        assertNull(heroObject().getBehavior(DroneController.class));
        assertNotNull(heroObject().getBehavior(PlayerCharacter.class));
        // With mana drained to 0 the grenade is refused. After fullRestore it works again, which
        // also shows its cooldown has run out.
        hero().changeMp(-mp());
        GameHarness.click(buttons.get(0));
        assertEquals(0, mp(), 0.01f);
        assertNull(heroObject().getBehavior(GrenadeSkill.class));
        hero().fullRestore();
        GameHarness.click(buttons.get(0));
        GameHarness.frames(game, 1);
        assertNotNull(heroObject().getBehavior(GrenadeSkill.class));
    }

    @Test
    public void freezeGrenadeStopsTheEnemiesItHitsForItsDuration() {
        DungeonGame game = GameHarness.town();
        hero().assignActiveSkill("0", ActiveSkillIds.kryoGrenade);
        battle(game);
        GameObject monster = null;
        // The frame call sits in the loop's update part, so up to 300 frames pass while no monster
        // exists yet.
        for (int i = 0; i < 300 && monster == null; i++, GameHarness.frames(game, 1)) monster = GameObject.findByName(EntityTypes.monsterType);
        // Places the monster 60 units right of the hero, so the grenade thrown at it lands on it.
        monster.getBehavior(BodyActor.class).setPosition(new Vector2(heroObject().position.x + 60, heroObject().position.y));
        GameHarness.click(GameUi.instance.skillBar.getChildren().get(0));
        GameHarness.frames(game, 2);
        // The monster's stage position is converted to screen coordinates because touchDown on the
        // stage expects them.
        Vector2 p = GameContext.instance.layout.stageToScreenCoordinates(new Vector2(monster.position));
        GameContext.instance.layout.touchDown((int) p.x, (int) p.y, 0, 0);
        GameContext.instance.layout.touchUp((int) p.x, (int) p.y, 0, 0);
        // Waits up to 90 frames for the freeze effect. While it lasts the unit controller is
        // disabled; 120 frames later the effect is gone and control is back.
        for (int i = 0; i < 90 && monster.getBehavior(KryoExplosion.FreezeEffect.class) == null; i++) GameHarness.frames(game, 1);
        GameHarness.frames(game, 2);
        assertFalse(monster.getBehavior(UnitController.class).enabled);
        GameHarness.frames(game, 30 * 4);
        assertNull(monster.getBehavior(KryoExplosion.FreezeEffect.class));
        assertTrue(monster.getBehavior(UnitController.class).enabled);
    }

    @Test
    public void petFollowsTheHeroAndCollectsCoins() {
        DungeonGame game = GameHarness.town();
        // The pet is equipped and the context refreshed in town, before the battle, so the battle
        // is built with the pet.
        hero().equip(Equipment.pet, ThingModel.create("caty", "B"));
        GameContext.instance.refresh();
        GameHarness.frames(game, 1);
        battle(game);
        GameObject pet = GameObject.findByName(EntityTypes.petType);
        assertNotNull(pet.getBehavior(NearestTargetAi.class));
        SkeletonActor cat = pet.getBehavior(SpriteController.class).getSprite();
        // Exactly one cat skeleton exists in the whole layout tree, and it is attached with no
        // pending actions.
        assertEquals(1, cats(GameContext.instance.layout.getRoot()));
        assertTrue(cat.hasParent() && cat.getActions().isEmpty());
        // A second refresh keeps the same pet object rather than making a new one.
        GameContext.instance.refresh();
        GameHarness.frames(game, 1);
        assertSame(pet, GameObject.findByName(EntityTypes.petType));
        Vector2 far = new Vector2(heroObject().position.x + 500, heroObject().position.y);
        // Moves the hero 500 units right; within 90 frames the pet must close to under 200 units.
        heroObject().getBehavior(BodyActor.class).setPosition(far);
        GameHarness.frames(game, 90);
        assertTrue(Math.abs(pet.position.x - heroObject().position.x) < 200);

        long coins = GameHarness.coins();
        // A fixed seed makes the random parts of coin creation the same on every run.
        com.badlogic.gdx.math.MathUtils.random.setSeed(1);
        // Places a coin worth 7 at 200 units left of the hero, then runs up to 600 frames until
        // the balance changes.
        EntityFactory.createCoin(new Vector2(heroObject().position.x - 200, heroObject().position.y), 7);
        for (int i = 0; i < 600 && GameHarness.coins() == coins; i++) GameHarness.frames(game, 1);
        assertTrue(GameHarness.coins() >= coins + 7);
        // The pet ends more than 300 units from the hero, showing it went after the coin.
        assertTrue(Math.abs(pet.position.x - heroObject().position.x) > 300);
    }

    /** The cat skeletons shown in a group and the groups in it. */
    static int cats(Group group) {
        int count = 0;
        for (Actor a : group.getChildren()) {
            if (a instanceof SkeletonActor && ((SkeletonActor) a).getSkeleton().getData().getName().equals("caty")) count++;
            if (a instanceof Group) count += cats((Group) a);
        }
        return count;
    }

    @Test
    public void afterADefeatRestartAndHomeShowTheHeroUpright() {
        DungeonGame game = GameHarness.town();
        battle(game);
        // The first pass retries from the end dialog and waits for a new GameScreen; the second
        // goes home and waits for LoadingScreen.
        for (int i = 0; i < 2; i++) {
            kill(heroObject().getBehavior(PlayerCharacter.class));
            EndGameDialog dialog = endDialog(game, false);
            GameHarness.click(i == 0 ? dialog.retryButton : dialog.homeButton);
            // The cast to Class<?> gives the conditional a single type, since its two branches are
            // different Class types.
            GameHarness.frameUntil(game, (Class<?>) (i == 0 ? GameScreen.class : LoadingScreen.class));
            GameHarness.frames(game, 80);
            // After 80 frames every hero bone must be back at its setup rotation and y, so no
            // death pose carries over.
            for (Bone bone : heroObject().getBehavior(CharacterRig.class).getSkeleton().getBones()) {
                assertEquals(bone.getData().getRotation(), bone.getRotation(), 0.01f);
                assertEquals(bone.getData().getY(), bone.getY(), 0.01f);
            }
        }
    }

    @Test
    public void backpackOpensTheInventoryOverThePausedBattle() {
        DungeonGame game = GameHarness.town();
        battle(game);
        GameHarness.click(GameUi.instance.backpackButton);
        // Opening the backpack pauses the game, and 60 frames leave the object count unchanged.
        assertTrue(GameContext.instance.paused);
        assertTrue(HudLayer.getInstance().getStatus().isVisible());
        int objects = GameObject.gameObjects.size;
        GameHarness.frames(game, 60);
        assertEquals(objects, GameObject.gameObjects.size);

        // Closing it resumes play, and 60 more frames add objects.
        GameHarness.click(HudLayer.getInstance().getStatus().closeButton);
        assertFalse(HudLayer.getInstance().getStatus().isVisible());
        assertFalse(GameContext.instance.paused);
        GameHarness.frames(game, 60);
        assertTrue(GameObject.gameObjects.size > objects);
    }

    @Test
    public void pauseWindowTogglesAndSavesSettingsOpensControlsAndGoesHome() throws Exception {
        DungeonGame game = GameHarness.town();
        battle(game);
        SellWindow window = GameUi.instance.pauseWindow;
        GameHarness.click(GameUi.instance.optionsButton);
        GameHarness.frames(game, 1);
        assertTrue(window.isVisible());
        assertTrue(GameContext.instance.paused);
        // The third button toggles sound. The second button opens the control window, which is
        // hidden again before going home.
        boolean music = PlayerProfile.getInstance().isSoundOn();
        GameHarness.click((Actor) GameHarness.field(window, "thirdButton"));
        assertEquals(!music, PlayerProfile.getInstance().isSoundOn());

        GameHarness.click(window.closeButton);
        assertFalse(window.isVisible());
        assertFalse(GameContext.instance.paused);
        GameHarness.click(GameUi.instance.optionsButton);
        GameHarness.frames(game, 1);
        GameHarness.click((Actor) GameHarness.field(window, "secondButton"));
        assertTrue(GameUi.instance.controlWindow.isVisible());
        GameUi.instance.controlWindow.hide();

        GameHarness.click(window.homeButton);
        assertNotNull(GameHarness.frameUntil(game, LoadingScreen.class));
        // Restarting the harness after going home must keep the toggled sound setting.
        GameHarness.start(false);
        assertEquals(!music, PlayerProfile.getInstance().isSoundOn());
    }

    @Test
    public void aWonWaveShowsTheDialogSavesTheNextWaveAndNextStartsIt() {
        DungeonGame game = GameHarness.town();
        long wave = PlayerProfile.getInstance().getCurrentWave();
        GameScreen first = battle(game);
        // Killing every enemy ends the wave in a win: the title and next button are visible and
        // attached, retry and resurrect are not, and the next wave is saved straight away.
        EndGameDialog dialog = endDialog(game, true);
        assertTrue(dialog.titleLabel.isVisible() && dialog.titleLabel.hasParent());
        assertTrue(dialog.nextWaveButton.isVisible() && dialog.nextWaveButton.hasParent());
        assertFalse(dialog.retryButton.isVisible() || dialog.resurrectButton.isVisible());
        assertEquals(wave + 1, PlayerProfile.getInstance().getCurrentWave());

        // Next starts a new GameScreen at the saved wave. Restarting keeps wave + 1, so the win
        // was counted once.
        GameHarness.click(dialog.nextWaveButton);
        assertNotSame(first, GameHarness.frameUntil(game, GameScreen.class));
        assertEquals(wave + 1, DungeonData.INS.waveNumber);
        GameHarness.start(false);
        assertEquals(wave + 1, PlayerProfile.getInstance().getCurrentWave());
    }

    @Test
    public void deathShowsDefeatAndTheAdCallbackRevivesTheHeroInvulnerable() {
        DungeonGame game = GameHarness.town();
        long wave = PlayerProfile.getInstance().getCurrentWave();
        battle(game);
        // Dies before the first group, so after the revive the battle waits for it as before.
        PlayerCharacter pc = heroObject().getBehavior(PlayerCharacter.class);
        kill(pc);
        // Defeat offers only retry and home, and the saved wave does not change.
        EndGameDialog dialog = endDialog(game, false);
        assertTrue(dialog.retryButton.isVisible() && dialog.homeButton.isVisible());
        assertFalse(dialog.nextWaveButton.isVisible() || dialog.resurrectButton.isVisible());
        assertEquals(wave, PlayerProfile.getInstance().getCurrentWave());

        // A host that stores the ad callback instead of playing an ad; the revive happens when the
        // test runs the callback.
        Runnable[] ad = new Runnable[1];
        new AppBridge(new AppBridge.BridgeHost() {
            public void logEvent(String event) { }
            public void showAd(Runnable callback) { ad[0] = callback; }
            public boolean isAdReady() { return false; }
            public void purchase(String sku) { }
        });
        ((ClickListener) dialog.resurrectButton.getListeners().peek()).clicked(null, 0, 0);
        // Running the ad callback closes the dialog and restores full HP.
        ad[0].run();
        assertFalse(dialog.isVisible());
        assertEquals(hero().getMaxHp(), hero().getCurrentHp(), 0.01f);
        // Twenty 1e6-scaled hits do not kill the revived hero.
        for (int i = 0; i < 20; i++) pc.takeDamage(HitType.COMMON.setMultiplier(1e6f));
        assertFalse(pc.isDead());
        // After 120 frames a monster is present, and dying again brings back the same dialog
        // instance.
        GameHarness.frames(game, 30 * 4);
        assertNotNull(GameObject.findByName(EntityTypes.monsterType));
        kill(pc);
        assertSame(dialog, endDialog(game, false));
    }
}
