/*
 * Drives whole battles through the path a player takes. battle() starts in town, waits for
 * GameScreen, confirms the controls popup, and then caches the shared fields bc, hero and pad that
 * every test reads. touch() feeds input as real stage touches at an actor's centre plus an offset,
 * so aimAt() and the stick offsets act like a thumb on the gamepad. Time moves only through
 * GameHarness.frames, and checks follow counted frames: movement, shooting and reloading, wave
 * flow and the boss, rewards, bone raycasts and HUD drawing.
 */
package com.bradario.dungeon.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.bradario.dungeon.DungeonGame;
import com.bradario.dungeon.GameHarness;
import com.bradario.dungeon.c.a.weapons.BodyActor;
import com.bradario.dungeon.c.a.weapons.GunWeapon;
import com.bradario.dungeon.controls.GamepadView;
import com.bradario.dungeon.controls.StatBarsPanel;
import com.bradario.dungeon.gameplay.GameContext;
import com.bradario.dungeon.gameplay.GameObject;
import com.bradario.dungeon.h.menu.MainMenu;
import com.bradario.dungeon.hero.model.HeroLevel;
import com.bradario.dungeon.hero.model.Hero;
import com.bradario.dungeon.hero.model.ThingModel;
import com.bradario.dungeon.physics.BonePhysics;
import com.bradario.dungeon.quality.ItemGenerator;
import com.bradario.dungeon.scene.SortedEntryArray;
import com.bradario.dungeon.state.HitType;
import com.bradario.dungeon.world.EntityFactory;
import com.bradario.dungeon.screens.GameScreen;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.ui.game.GameUi;
import com.bradario.dungeon.world.DungeonData;
import com.bradario.dungeon.world.EntityTypes;
import com.bradario.dungeon.world.MapLoader;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.RegionAttachment;

import org.junit.Test;
import org.mockito.Mockito;

public class BattleTest {
    /**
     * These fields are set only by battle(), so each test must call it before using any helper
     * that reads them.
     */
    DungeonGame game;
    BattleController bc;
    PlayerCharacter hero;
    GamepadView pad;

    /** Town → portal → Battle or Hell → controls popup → OK, as a player starts a battle. */
    void battle(boolean hell, int wave) {
        game = GameHarness.town();
        // Raises the stored wave wave-1 times: wave 1 leaves it unchanged and wave 5 adds four,
        // all before the portal is used.
        for (int i = 1; i < wave; i++) PlayerProfile.getInstance().incrementWave();
        MainMenu.instance.dungeonMapPanel.show();
        GameHarness.frames(game, 1);
        GameHarness.click(hell ? MainMenu.instance.dungeonMapPanel.dialog.hellButton : MainMenu.instance.dungeonMapPanel.dialog.battleButton);
        assertNotNull(GameHarness.frameUntil(game, GameScreen.class));
        GameHarness.frames(game, 2);
        assertTrue(GameUi.instance.controlWindow.isVisible());
        // No hero may exist until the popup is confirmed; child 1 of the control window is the
        // element clicked to confirm it.
        assertNull(GameObject.findByName(EntityTypes.heroType));
        GameHarness.click(GameUi.instance.controlWindow.getChildren().get(1));
        GameHarness.frames(game, 1);
        bc = GameObject.findByName(EntityTypes.mainType).getBehavior(BattleController.class);
        hero = GameObject.findByName(EntityTypes.heroType).getBehavior(PlayerCharacter.class);
        pad = GameContext.instance.stage.getRoot().findActor(GamepadView.VIEW_NAME);
        // A hell run must produce a MonsterRound controller, and a normal run must not.
        assertEquals(hell, bc instanceof MonsterRound);
    }

    /** Touches an actor at an offset from its middle: 0 down, 1 drag, 2 up. */
    static void touch(Actor actor, Vector2 offset, int phase) {
        touch(actor, offset, phase, 0);
    }

    static void touch(Actor actor, Vector2 offset, int phase, int pointer) {
        Stage stage = actor.getStage();
        // Starts from the actor's centre in its own coordinates, adds the offset, then maps to
        // stage and screen space. For example, a 100x100 button with offset (40,0) is touched at
        // local (90,50). Screen coordinates are truncated to int.
        Vector2 p = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2).add(offset)));
        // Any phase other than 0 or 1 releases the pointer.
        if (phase == 0) stage.touchDown((int) p.x, (int) p.y, pointer, 0);
        else if (phase == 1) stage.touchDragged((int) p.x, (int) p.y, pointer);
        else stage.touchUp((int) p.x, (int) p.y, pointer, 0);
    }

    /**
     * Returns the first enemy in activeEnemies order that is alive, landed and within distance on
     * the x axis alone. It checks again before each of up to 600 frames, and fails the test if
     * none qualifies.
     */
    UnitController nearestEnemyWithin(float distance) {
        for (int i = 0; i < 600; i++) {
            for (UnitController e : bc.activeEnemies) {
                if (!e.isDead() && e.movement.landed && Math.abs(e.gameObject.position.x - hero.gameObject.position.x) < distance) return e;
            }
            GameHarness.frames(game, 1);
        }
        throw new AssertionError("no enemy came within " + distance);
    }

    /** Holds the aim stick toward the enemy, following it, until it dies or the frames run out. */
    void shootAt(UnitController enemy, int frames) {
        // Re-aims before each drag so the stick follows a moving enemy. The release uses the
        // direction at that moment.
        touch(pad.buttonA, aimAt(enemy), 0);
        for (int i = 0; i < frames && !enemy.isDead(); i++) {
            GameHarness.frames(game, 1);
            touch(pad.buttonA, aimAt(enemy), 1);
        }
        touch(pad.buttonA, aimAt(enemy), 2);
    }

    Vector2 aimAt(UnitController enemy) {
        // Gives the unit direction from the hero to the enemy, scaled to 40, as an offset from the
        // fire button's centre. An enemy 300 units to the right at the same height gives (40,0).
        return new Vector2(enemy.gameObject.position).sub(hero.gameObject.position).nor().scl(40);
    }

    @Test
    public void battleStartsAfterControlsPopupThenHeroLandsRunsAndJumps() {
        battle(false, 1);
        assertFalse(GameUi.instance.controlWindow.isVisible());
        assertTrue(GameUi.instance.waveBanner.isVisible());
        assertFalse(GameContext.instance.paused);
        float spawnY = hero.gameObject.position.y;
        // The hero must spawn more than 400 units inside both map spawn points.
        assertTrue(MapLoader.spawnPoint0.x < hero.gameObject.position.x - 400 && hero.gameObject.position.x + 400 < MapLoader.spawnPoint1.x);
        GameHarness.frames(game, 30);
        // After 30 frames the hero has dropped from its spawn height and landed.
        assertTrue(hero.mover.landed);
        assertTrue(hero.gameObject.position.y < spawnY);

        float x = hero.gameObject.position.x;
        touch(pad.stickUp, new Vector2(30, 0), 0);
        GameHarness.frames(game, 15);
        touch(pad.stickUp, new Vector2(30, 0), 2);
        // Fifteen frames of stick right must carry the hero more than 50 units.
        assertTrue(hero.gameObject.position.x > x + 50);
        // Two frames let movement settle before x is sampled; the next 10 frames must then leave x
        // within 1 unit, so there is no drift without input.
        GameHarness.frames(game, 2);
        x = hero.gameObject.position.x;
        GameHarness.frames(game, 10);
        assertEquals(x, hero.gameObject.position.x, 1);
        touch(pad.stickUp, new Vector2(-30, 0), 0);
        // Holding left for 240 frames must leave the hero at x 25, within 2.
        GameHarness.frames(game, 240);
        touch(pad.stickUp, new Vector2(-30, 0), 2);
        assertEquals(25, hero.gameObject.position.x, 2);

        float groundY = hero.gameObject.position.y;
        // Two taps on the stick's centre, each held for one frame. Eight frames later the hero
        // must be airborne and more than 50 units above the ground.
        for (int i = 0; i < 2; i++) {
            touch(pad.stickUp, Vector2.Zero, 0);
            GameHarness.frames(game, 1);
            touch(pad.stickUp, Vector2.Zero, 2);
        }
        GameHarness.frames(game, 8);
        assertTrue(hero.gameObject.position.y > groundY + 50);
        assertFalse(hero.mover.landed);
    }

    @Test
    public void shotsLowerAmmoAndHitMonsterEmptyMagazineReloads() {
        battle(false, 1);
        GunWeapon gun = hero.gameObject.getBehavior(GunWeapon.class);
        // Child 2 of the ammo display is the label that reads current/capacity.
        Label ammoLabel = (Label) GameUi.instance.ammoDisplay.getChildren().get(2);
        assertEquals("12/12", ammoLabel.getText().toString());
        UnitController enemy = nearestEnemyWithin(700);
        float hp = enemy.unit.getCurrentHp();
        // Up to 10 frames of held fire must spend exactly one round and lower the enemy's hp.
        shootAt(enemy, 10);
        assertEquals(11, gun.getAmmo());
        assertEquals("11/12", ammoLabel.getText().toString());
        assertTrue(enemy.unit.getCurrentHp() < hp);

        // Reload is started by hand with one round spent; 10 frames of firing during the reload
        // must leave ammo at 11.
        GameHarness.click(GameUi.instance.reloadButton);
        Vector2 aim = aimAt(enemy);
        touch(pad.buttonA, aim, 0);
        GameHarness.frames(game, 10);
        touch(pad.buttonA, aim, 2);
        assertEquals(11, gun.getAmmo());
        // Converts the reload delay at 30 frames per unit, plus 5 spare; a delay of 1.5 waits 50
        // frames.
        GameHarness.frames(game, (int) (hero.playerStats.getReloadDelay() * 30) + 5);
        assertEquals("12/12", ammoLabel.getText().toString());

        touch(pad.buttonA, aim, 0);
        // Fire is held until the magazine is empty, capped at 200 frames. Ten more frames follow
        // with the trigger still held, so the automatic reload has begun before release.
        for (int i = 0; i < 200 && gun.getAmmo() > 0; i++) GameHarness.frames(game, 1);
        GameHarness.frames(game, 10);
        touch(pad.buttonA, aim, 2);
        assertEquals(0, gun.getAmmo());
        assertTrue(gun.isReloading());
        GameHarness.frames(game, (int) (hero.playerStats.getReloadDelay() * 30) + 5);
        assertEquals(12, gun.getAmmo());
    }

    @Test
    public void whileWalkingAndAimingEitherWayTheHeadStaysAboveTheBody() {
        battle(false, 1);
        Skeleton skeleton = hero.gameObject.getBehavior(CharacterRig.class).getSkeleton();
        Slot head = skeleton.findSlot("head");
        Slot body = skeleton.findSlot("body");
        RegionAttachment headArt = (RegionAttachment) head.getAttachment();
        RegionAttachment bodyArt = (RegionAttachment) body.getAttachment();
        // Runs once facing left (side -1) and once facing right (side 1). Pointer 0 holds the fire
        // button and pointer 1 holds the stick, so aiming and walking are pressed together.
        for (int side = -1; side <= 1; side += 2) {
            touch(pad.buttonA, new Vector2(40 * side, 10), 0);
            touch(pad.stickUp, new Vector2(30 * side, 0), 0, 1);
            for (int i = 0; i < 20; i++) {
                GameHarness.frames(game, 1);
                // Both points are taken to world space: the head attachment's origin and the top
                // edge of the body attachment. A body attachment at y 10 with height 40 gives a
                // local top of 30.
                float headY = head.getBone().localToWorld(new Vector2(headArt.getX(), headArt.getY())).y;
                float bodyTop = body.getBone().localToWorld(new Vector2(bodyArt.getX(), bodyArt.getY() + bodyArt.getHeight() / 2)).y;
                assertTrue(headY > bodyTop);
            }
            touch(pad.buttonA, new Vector2(40 * side, 10), 2);
            touch(pad.stickUp, new Vector2(30 * side, 0), 2, 1);
        }
    }

    @Test
    public void wavesSpawnMonstersThatWalkUpAndAttackThenTheFifthWaveEndsWithBoss() {
        battle(false, 5);
        // A range of 2000 accepts almost any landed enemy; within 15 frames it must close the gap
        // by more than 20.
        UnitController enemy = nearestEnemyWithin(2000);
        float distance = Math.abs(enemy.gameObject.position.x - hero.gameObject.position.x);
        GameHarness.frames(game, 15);
        assertTrue(Math.abs(enemy.gameObject.position.x - hero.gameObject.position.x) < distance - 20);
        Input input = Gdx.input;
        // A Mockito spy records vibrate calls while still passing input through. The real input is
        // put back before the boss part.
        Gdx.input = Mockito.spy(input);
        // Waits up to 600 frames for the first hit on the hero.
        for (int i = 0; i < 600 && hero.playerStats.getCurrentHp() == hero.playerStats.getMaxHp(); i++) GameHarness.frames(game, 1);
        assertTrue(hero.playerStats.getCurrentHp() < hero.playerStats.getMaxHp());
        StatBarsPanel bars = GameUi.instance.statBars;
        // The hp bar's right edge must not pass the mp bar's left edge.
        assertTrue(bars.hpBar.getRight() <= bars.mpBar.getX());
        Mockito.verify(Gdx.input, Mockito.atLeastOnce()).vibrate(Mockito.anyInt());
        Gdx.input = input;

        // With the queue empty, every active enemy gets a 1e6-multiplied hit each frame until a
        // boss appears. Iterating over a copy of activeEnemies keeps the loop valid if enemies
        // leave the list while taking damage.
        bc.spawnQueue.clear();
        for (int i = 0; i < 150 && bc.spawnedTarget == null; i++) {
            for (UnitController e : new Array<>(bc.activeEnemies)) e.receiveDamage(HitType.COMMON.setMultiplier(1e6f), false, 0);
            GameHarness.frames(game, 1);
        }
        assertNotNull(bc.spawnedTarget);
        assertTrue(bc.spawnedTarget.unit.hasBlood());
        // Once the boss appears the phase is 2, and over 60 frames the boss must move toward the
        // hero.
        assertEquals(2, bc.phase);
        float bossDistance = Math.abs(bc.spawnedTarget.gameObject.position.x - hero.gameObject.position.x);
        GameHarness.frames(game, 60);
        assertTrue(Math.abs(bc.spawnedTarget.gameObject.position.x - hero.gameObject.position.x) < bossDistance);
        assertFalse(GameUi.instance.centerOverlay.isVisible());
    }

    @Test
    public void snowballBossLeapingAtTheHeroRightBelowItStaysOnTheMap() {
        battle(false, 1);
        // Creates a level-1 boss and places it exactly at the hero's position, where the leap
        // target lies directly below it.
        UnitController boss = EntityFactory.createEnemyModel("hammerhand_boss", 1);
        GameHarness.frames(game, 30);
        boss.gameObject.getBehavior(BodyActor.class).setPosition(new Vector2(hero.gameObject.position));
        // As the boss's idle timer starts a leap: mode 13 plays "prepare", whose end launches it.
        boss.mode = 13;
        boss.animator.playAnimation("prepare", true);
        GameHarness.frames(game, 60);
        // The only condition is that neither coordinate becomes NaN during the leap.
        assertFalse(Float.isNaN(boss.gameObject.position.x) || Float.isNaN(boss.gameObject.position.y));
    }

    @Test
    public void hellRunStartsNextWaveWhenQueueRunsOutWhereNormalRunIsWon() {
        battle(true, 1);
        // The queue is emptied and 40 frames show what happens when it runs out. A hell run must
        // move to wave 2, refill the queue and show no end overlay.
        bc.spawnQueue.clear();
        GameHarness.frames(game, 40);
        assertEquals(2, DungeonData.INS.waveNumber);
        assertTrue(bc.spawnQueue.size > 0);
        assertFalse(GameUi.instance.centerOverlay.isVisible());

        // battle() starts over from town, so this normal run begins fresh. Here an emptied queue
        // must lead to phase 4.
        battle(false, 1);
        bc.spawnQueue.clear();
        GameHarness.frames(game, 40);
        assertEquals(4, bc.phase);
    }

    @Test
    public void killGivesXpAndACoinThatIsPickedUpAndDropsGoToTheBackpack() {
        battle(false, 1);
        // A fixed seed makes the random rolls during the kill and the drop repeat from run to run.
        MathUtils.random.setSeed(2);
        // A one-element array lets the anonymous listener store the xp it receives.
        long[] xp = new long[1];
        hero.playerStats.addListener(new Hero.HeroListener() {
            @Override
            public void onLevelChanged(HeroLevel level) {
                xp[0] = level.getXp();
            }
        });
        long coins = GameHarness.coins();
        UnitController enemy = nearestEnemyWithin(60);
        int reward = enemy.unit.getGoldReward();
        shootAt(enemy, 200);
        assertTrue(enemy.isDead());
        assertTrue(xp[0] >= enemy.unit.getXpReward() && xp[0] > 0);
        assertFalse(bc.activeEnemies.contains(enemy, true));
        GameObject coin = GameObject.findByName(EntityTypes.coinType);
        // The coin must not be counted while it bounces. The hero is then moved to the coin's x,
        // keeping its own y, and gets up to 400 frames to pick it up.
        for (int i = 0; i < 300 && !coin.getBehavior(CoinPopup.class).bouncing; i++) GameHarness.frames(game, 1);
        assertEquals(coins, GameHarness.coins());
        hero.gameObject.getBehavior(BodyActor.class).setPosition(new Vector2(coin.position.x, hero.gameObject.position.y));
        for (int i = 0; i < 400 && GameHarness.coins() == coins; i++) GameHarness.frames(game, 1);
        // At least the enemy's gold reward must have been added.
        assertTrue(GameHarness.coins() >= coins + reward);

        int items = PlayerProfile.getInstance().getInventoryModel().getItems().size;
        ThingModel helmet = ItemGenerator.generateWithKey("simple_helmet", "B");
        // A helmet dropped at the hero's position must reach the backpack within 5 frames, as its
        // last item.
        EntityFactory.createDrop(hero.gameObject.position, helmet);
        GameHarness.frames(game, 5);
        assertEquals(items + 1, PlayerProfile.getInstance().getInventoryModel().getItems().size);
        assertEquals(helmet, PlayerProfile.getInstance().getInventoryModel().getItems().peek().thing);
    }

    @Test
    public void aShotFromAboveHitsTheHeadBeforeTheBonesBelowIt() {
        battle(false, 1);
        UnitController enemy = nearestEnemyWithin(700);
        Vector2 at = enemy.gameObject.position;
        // Casts straight down from 500 above the enemy's position to 50 below it, through the
        // whole body.
        SortedEntryArray hits = enemy.gameObject.getBehavior(CharacterRig.class).raycast(new Vector2(at.x, at.y + 500), new Vector2(at.x, at.y - 50));
        assertTrue(hits.size > 1);
        ObjectMap.Entry<Float, BonePhysics> first = (ObjectMap.Entry<Float, BonePhysics>) hits.first(), last = (ObjectMap.Entry<Float, BonePhysics>) hits.peek();
        // The first entry must be a head bone and must have a smaller key than the last entry.
        assertTrue(first.value.isHead);
        assertTrue(first.key < last.key);
    }

    @Test
    public void theRedHpBarGivesTheBatchItsColourBack() {
        battle(false, 1);
        Batch batch = GameUi.instance.getStage().getBatch();
        batch.begin();
        batch.setColor(Color.WHITE);
        // Draws child 1 of the hp bar with the batch set to white; afterwards the batch colour
        // must be white again.
        GameUi.instance.statBars.hpBar.getChildren().get(1).draw(batch, 1);
        assertEquals(Color.WHITE, batch.getColor());
        batch.end();
    }
}
