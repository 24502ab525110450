/*
 * Runs one dungeon battle as a phase machine driven by tick: phase 0 spawns members of the current
 * group on phaseTimer, phase 1 waits on spawnTimer before popping the next group, phase 2 fights
 * one bonus target, phase 3 waits for the field to clear, and setPhase ends the battle with 4 as
 * victory and any other value as defeat. startRound fills spawnQueue with random groups sized from
 * the wave number. Death listeners grant XP, coins and drops, and the progress bar shows remaining
 * queue time or target health. Ending the battle detaches the controller from its object; one
 * ad-backed revive reattaches it and restores the phase.
 */
package com.bradario.dungeon.battle;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.bradario.dungeon.common.AppBridge;
import com.bradario.dungeon.common.GameUtils;
import com.bradario.dungeon.common.MessageKeys;
import com.bradario.dungeon.c.a.weapons.BodyActor;
import com.bradario.dungeon.controls.StatRow;
import com.bradario.dungeon.scene.Timer;
import com.bradario.dungeon.gameplay.BaseEntity;
import com.bradario.dungeon.gameplay.GameObject;
import com.bradario.dungeon.gameplay.SoundManager;
import com.bradario.dungeon.hero.model.ThingModel;
import com.bradario.dungeon.lang.Translator;
import com.bradario.dungeon.quality.ItemGenerator;
import com.bradario.dungeon.state.AssetPaths;
import com.bradario.dungeon.state.GameConfig;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.state.PrefKeys;
import com.bradario.dungeon.ui.game.GameUi;
import com.bradario.dungeon.world.DungeonData;
import com.bradario.dungeon.world.EntityFactory;
import com.bradario.dungeon.world.MapLoader;

/**
 * Controlled waiting and launching types of enemies.
 * Controlling the progressBar and messages.
 * MonsterRound controlled spawning and defeating various types of enemies, which can be
 * endless.
 */
public class BattleController extends BaseEntity {
    /**
     * actionDelay is the number of seconds Actions.delay waits before the overlay title is set;
     * messageTime is handed to showMessage.
     */
    protected static float messageTime = 5.0f;
    protected static float actionDelay = 5.0f;

    /**
     * Number of coins a defeated bonus target splits its gold into.
     */
    private static int dropCount = 5;
    /**
     * Threshold that the randomPercent roll must stay below for an ordinary enemy to drop an item.
     */
    private static int maxSpawnRoll = 5;
    protected PlayerCharacter hero;
    protected SpawnEntry currentSpawn;
    protected PlayerOverlay spawnedTarget;
    protected int spawnCount = GameConfig.startGroupCount;
    protected int spawnValueRange = GameConfig.startGroupSize;
    /**
     * These are starting values only; the constructor's startRound recomputes them from the wave
     * number.
     */
    protected float spawnInterval = GameConfig.groupSpawnDelay / spawnCount;
    protected float totalWidth = GameConfig.groupSpawnDelay * spawnCount;
    /**
     * Pending groups. nextSpawn pops from the end, and the round can only be won once this is
     * empty and every listed enemy is dead.
     */
    protected Array<SpawnEntry> spawnQueue = new Array<>();
    /**
     * Enemies spawned this round; ordinary deaths remove themselves through onEnemyDeath, which
     * keeps the on-screen mob count current.
     */
    protected Array<UnitController> activeEnemies = new Array<>();
    /**
     * 0 spawning a group, 1 waiting between groups, 2 target fight, 3 waiting for the field to
     * clear, 4 victory, any other value set through setPhase defeat.
     */
    protected int phase = 1;
    /**
     * Members of currentSpawn created so far; reset to 0 when the group is finished.
     */
    protected int spawnCounter = 0;
    /**
     * Waits groupSpawnDelay between groups and is only ticked in phase 1.
     */
    protected Timer spawnTimer = new Timer(GameConfig.groupSpawnDelay, new Timer.Callback() {
        @Override
        public void onFinish() {
            nextSpawn();
        }
    });
    /**
     * Paces single spawns inside a group and is only ticked in phase 0; recalculateSpawn sets its
     * duration and spawnStep rerolls it after each spawn.
     */
    protected Timer phaseTimer = new Timer(1, new Timer.Callback() {
        @Override
        public void onFinish() {
            spawnStep();
        }
    });
    protected StatRow progressBar = GameUi.instance.waveBanner;
    protected DungeonData data;
    /**
     * Ordinary enemy: XP, one coin holding the whole gold reward, a chance of one item, and
     * removal from activeEnemies.
     */
    protected UnitController.Listener onEnemyDeath = new UnitController.Listener() {
        @Override
        public void onEvent(UnitController enemy) {
            hero.playerStats.addXp(enemy.unit.getXpReward());

            EntityFactory.createCoin(enemy.gameObject.position, enemy.unit.getGoldReward());
            dropItem(enemy);
            activeEnemies.removeValue(enemy, true);
        }
    };
    /**
     * Bonus target: XP, a drop from the dungeon tables or the fallback, and its gold split over
     * several coins. The victory itself comes from updateTarget seeing the target dead.
     */
    protected UnitController.Listener onTargetDeath = new UnitController.Listener() {
        @Override
        public void onEvent(UnitController enemy) {
            hero.playerStats.addXp(enemy.unit.getXpReward());
            spawnDropData();
            dropCoins(enemy);
        }
    };
    /**
     * Set after the first ordinary item drop and never cleared, so each controller drops at most
     * one such item.
     */
    private boolean dropDone = false;
    /**
     * Blocks a second revive.
     */
    private boolean revived = false;
    /**
     * The phase the hero died in, which revive resumes.
     */
    private int deathPhase;

    /**
     * The hero is created before the first round, so hero is set before any tick or death listener
     * reads it.
     */
    public BattleController(DungeonData data) {
        this.data = data;
        initHero();
        startRound();
        progressBar.setVisible(true);
    }

    protected void startRound() {
        recalculateSpawn();
        fillSpawnQueue();
        progressBar.setCaption(Translator.get(MessageKeys.waveKey));
    }

    protected void recalculateSpawn() {
        // Wave count grows one per wavesPerExtraGroup waves from startGroupCount, capped at
        // maxGroupCount; the value range grows likewise.
        spawnCount = Math.min((int) ((float) data.waveNumber / GameConfig.wavesPerExtraGroup) + GameConfig.startGroupCount, GameConfig.maxGroupCount);
        spawnValueRange = Math.min((int) ((float) data.waveNumber / GameConfig.wavesPerGroupSizeStep) + GameConfig.startGroupSize, GameConfig.maxGroupSize);
        // Per-member spawn gap inside a group, which shrinks as the group count grows; for
        // example, a spawnIntervalTotal of 10 over 4 groups gives 2.5.
        spawnInterval = GameConfig.spawnIntervalTotal / spawnCount;
        // Progress total is one groupSpawnDelay per group, matching what updateProgress counts
        // down.
        totalWidth = GameConfig.groupSpawnDelay * spawnCount;
        phaseTimer.setDuration(spawnInterval);

        // A non-zero bonusPower overrides the group count, and the progress total with it, after the
        // interval has used the computed value.
        if (data.bonusPower != 0) {
            spawnCount = data.bonusPower;
            totalWidth = GameConfig.groupSpawnDelay * spawnCount;
        }
    }

    protected void fillSpawnQueue() {
        // Each group gets a count between spawnValueRange / 2 and spawnValueRange, and a kind
        // drawn from the whole monster list. With a range of 5 the count is 2 plus nextInt(4), so
        // 2 to 5.
        for (int i = 0; i < spawnCount; i++) {
            //! monsterCount count
            int count = spawnValueRange / 2 + data.powerRandom.nextInt(spawnValueRange - spawnValueRange / 2 + 1);
            //! monsterID kind
            int kind = data.powerRandom.nextInt(data.monsterIds.size);
            String mobID = data.monsterIds.get(kind);
            SpawnEntry spawnEntry = new SpawnEntry(count, mobID);

            spawnQueue.add(spawnEntry);
        }
    }

    @Override
    public void tick(float delta) {
        // The phase is recorded before setPhase overwrites it so that revive can restore it.
        // setPhase also detaches this controller, so the check fires once per death.
        if (hero.isDead()) {
            deathPhase = phase;
            setPhase(5);
        }
        // The bar shows queue time only while groups are spawning or pending; in phase 2,
        // updateTarget switches it to target health.
        if (phase == 1 || phase == 0) {
            updateProgress();
        }
        GameUi.instance.setMobCount(activeEnemies.size);
        switch (phase) {
            case 0:
                phaseTimer.update(delta);
                break;
            case 1:
                spawnTimer.update(delta);
                break;
            case 2:
                updateTarget(delta);
                break;
            case 3:
                updateRoundEnd(delta);
                break;
        }
    }

    protected void updateProgress() {
        //! offset time
        float monstersOffset = spawnQueue.size - 1 >= 0 ? GameConfig.groupSpawnDelay * (spawnQueue.size - 1) + spawnTimer.getRemaining() : 0;
        progressBar.setProgressLabeled(monstersOffset, totalWidth, data.waveNumber);
    }

    protected void updateTarget(float delta) {
        // Victory detaches the controller, but the bar is still refreshed this tick with the
        // target's final health.
        if (spawnedTarget.isDead()) {
            setPhase(4);
        }

        float health = spawnedTarget.unit.getCurrentHp();
        float maxHealth = spawnedTarget.unit.getMaxHp();

        progressBar.setCaption(Translator.get(MessageKeys.bossKey));
        progressBar.setProgress(health, maxHealth);
    }

    protected void updateRoundEnd(float delta) {
        // Waits until the queue is empty and all listed enemies are dead, then either brings in a
        // boss or declares victory.
        if (allEnemiesCleared()) {
            if (canStartBonus()) {
                startBonus();
            } else {
                setPhase(4);
            }
        }
    }

    protected void startBonus() {
        // The boss id is picked at random and scaled by the current wave. The phase is set
        // directly, so no end message is shown.
        spawnTarget(data.bossIds.random(), data.waveNumber);
        phase = 2;
        SoundManager.getInstance().playSound(AssetPaths.laughSound);
    }

    protected boolean canStartBonus() {
        boolean hasBoss = data.bossIds.size > 0;
        // Every fifth wave, such as 5 or 10, or any dungeon of type 1 qualifies, and only when a
        // boss id exists.
        boolean bossWave = data.waveNumber % 5 == 0 || data.type == 1;
        return hasBoss && bossWave;
    }

    protected boolean allEnemiesCleared() {
        // Enemies that onEnemyDeath has removed are no longer listed, so an empty list counts as
        // defeated.
        boolean defeated = true;
        for (int i = 0; i < activeEnemies.size; i++) {
            if (!activeEnemies.get(i).isDead()) {
                defeated = false;
                break;
            }
        }
        boolean queueClear = spawnQueue.size == 0;

        return queueClear && defeated;
    }

    protected void dropItem(UnitController enemy) {
        // Needs the one-time flag clear, a non-empty material list and a roll below maxSpawnRoll.
        if (!dropDone && data.materialIds.size > 0 && GameUtils.randomPercent() < maxSpawnRoll) {
            ThingModel item = ItemGenerator.generateWith(data.materialIds.random(), GameConfig.gradeMultipliers);
            EntityFactory.createDrop(enemy.gameObject.position, item);
            //Only one item can be dropped
            dropDone = true;
        }
    }

    protected void spawnEnemy(String monsterID, int waveNumber) {
        UnitController enemy = EntityFactory.createEnemy(monsterID, waveNumber);

        // Position is set through the BodyActor, so the physics body starts at the chosen spawn
        // point.
        BodyActor bodyActor = enemy.gameObject.getBehavior(BodyActor.class);
        bodyActor.setPosition(randomPosition());
        enemy.setListener(onEnemyDeath);

        activeEnemies.add(enemy);
    }

    protected void spawnTarget(String id, int waveNumber) {
        // The target is not added to activeEnemies, so it does not count toward the mob display
        // and does not pass through onEnemyDeath.
        spawnedTarget = EntityFactory.createEnemyModel(id, waveNumber);
        BodyActor bodyActor = spawnedTarget.gameObject.getBehavior(BodyActor.class);
        bodyActor.setPosition(randomPosition());
        spawnedTarget.setListener(onTargetDeath);
    }

    protected void initHero() {
        GameObject heroObject = EntityFactory.createHero();
        heroObject.getBehavior(BodyActor.class).setPosition(MapLoader.heroSpawnPoint);
        hero = heroObject.getBehavior(PlayerCharacter.class);
        // ToolbarBinder links the hero's weapon to the ammo display and the reload button.
        heroObject.addBehavior(new ToolbarBinder());
    }

    protected Vector2 randomPosition() {
        // Returns one of the two MapLoader vectors itself, not a copy.
        return MathUtils.randomBoolean() ? MapLoader.spawnPoint0 : MapLoader.spawnPoint1;
    }

    protected void setPhase(int phase) {
        this.phase = phase;

        String message;
        if (isVictoryPhase()) {
            message = Translator.get(MessageKeys.victoryKey);
        }else {
            message = Translator.get(MessageKeys.defeatKey);
        }

        // Retry is offered after every defeat and, in elite dungeons, after a win too; next is
        // offered only after a normal win with no map point.
        boolean canContinue = !isVictoryPhase() || data.isElite();
        boolean canNext = isVictoryPhase() && data.isNormal() && !data.hasMapPoint();
        GameUi.instance.showMessage(message, messageTime);
        GameUi.instance.centerOverlay.nextWaveButton.setVisible(canNext);
        GameUi.instance.centerOverlay.retryButton.setVisible(canContinue);
        // Rebuilt on every phase end, so the revive button reflects the current ad state.
        updateReviveButton();

        String shownMessage = message;
        // After actionDelay seconds, the overlay title takes the same victory or defeat text.
        GameUi.instance.centerOverlay.addAction(
                Actions.delay(actionDelay, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        GameUi.instance.centerOverlay.setTitle(shownMessage);
                    }
                })));

        // Detaching stops further ticks, so the finished phase is never advanced; revive adds the
        // controller back.
        gameObject.removeBehavior(this);

        data.playFinish(isVictoryPhase());
    }

    private void updateReviveButton() {
        // Offered only after a defeat, outside boss dungeons, before any revive, and when an ad is
        // ready.
        boolean canRevive = !isVictoryPhase() && !data.isBoss() && !revived && AppBridge.isAdReady();
        GameUi.instance.centerOverlay.resurrectButton.setVisible(canRevive);
        // Old listeners are cleared first so that repeated phase ends do not stack click handlers.
        GameUi.instance.centerOverlay.resurrectButton.clearListeners();
        GameUi.instance.centerOverlay.resurrectButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onReviveClicked();
            }
        });
    }

    private void onReviveClicked() {
        // The revive runs only from the ad callback.
        AppBridge.showAd(new Runnable() {
            @Override
            public void run() {
                revive();
            }
        });
    }

    private void revive() {
        //only once
        revived = true;
        hero.revive();
        hero.gameObject.getBehavior(BodyActor.class).setPosition(MapLoader.heroSpawnPoint);
        // Reattaching restarts ticks, undoing the removal in setPhase.
        gameObject.addBehavior(this);
        GameUi.instance.centerOverlay.hide();
        // Resumes the phase the hero died in: spawning, waiting, target fight or clearing.
        phase = deathPhase;
        AppBridge.logEvent("resurrect hero");
    }

    protected boolean isVictoryPhase() {
        // Only phase 4 is a win; 5 and any other value set through setPhase read as defeat.
        return phase == 4;
    }

    protected void nextSpawn() {
        // With groups left, the next one starts spawning and spawnTimer is rewound for the gap
        // after it. With none left, the round moves on to clearing.
        if (spawnQueue.size > 0) {
            currentSpawn = spawnQueue.pop();
            phase = 0;
            spawnTimer.reset();
        } else {
            phase = 3;
        }
    }

    protected void spawnStep() {
        // At maxActiveEnemies this call spawns nothing and leaves spawnCounter unchanged.
        if (activeEnemies.size < GameConfig.maxActiveEnemies) {
            if (spawnCounter < currentSpawn.count) {
                spawnEnemy(currentSpawn.monsterId, data.waveNumber);
                spawnCounter++;
                // Each later spawn waits a random time between half of spawnInterval and the full
                // value.
                phaseTimer.setDuration(MathUtils.random(spawnInterval / 2, spawnInterval));
            } else {
                // The group is finished, so the counter is cleared for the next group and control
                // goes back to spawnTimer.
                spawnCounter = 0;
                phase = 1;
                phaseTimer.reset();
            }
        }
    }

    protected void spawnDropData() {
        // Table drops need both the drop table and the quality table; otherwise only the fallback
        // can drop.
        if (hasSpawnData()) {
            ThingModel item = ItemGenerator.generateFrom(data.dropChances, data.qualityChances);
            EntityFactory.createDrop(spawnedTarget.gameObject.position, item);
        } else {
            dropFallback();
        }
    }

    protected void dropFallback() {
        boolean heroIsRich = PlayerProfile.getInstance().getMineModel().isMaxed();
        boolean bossWave = data.waveNumber % 5 == 0;
        // Fallback drop needs a fifth wave, a roll below fallbackDropChance percent, no map point and an
        // inventory with space.
        boolean roll = GameUtils.randomPercent() < GameConfig.fallbackDropChance;
        boolean elite = data.hasMapPoint();

        if (bossWave && roll && !elite && !heroIsRich) {
            ThingModel item = ThingModel.create(PrefKeys.workerContractKey, "B");
            EntityFactory.createDrop(spawnedTarget.gameObject.position, item);
        }
    }

    protected boolean hasSpawnData() {
        return data.dropChances.size > 0 && data.qualityChances.size > 0;
    }

    private void dropCoins(UnitController enemy) {
        // Integer share per coin; for example, a reward of 23 gives five coins of 4.
        int point = enemy.unit.getGoldReward() / dropCount;

        for (int i = 0; i < dropCount; i++) {
            EntityFactory.createCoin(enemy.gameObject.position, point);
        }
    }

    /**
     * One queued group: how many members to spawn and which monster id they use.
     */
    public static class SpawnEntry {
        public int count;
        public String monsterId;

        public SpawnEntry(int monsterCount, String monsterId) {
            this.count = monsterCount;
            this.monsterId = monsterId;
        }

        @Override
        public String toString() {
            return "MicrowaveData{" +
                    "monsterCount=" + count +
                    ", monsterId='" + monsterId + '\'' +
                    '}';
        }
    }
}
