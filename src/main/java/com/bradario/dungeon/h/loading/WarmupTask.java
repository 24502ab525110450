/*
 * Runs a fixed list of warm-up jobs, one per update call, so the work is spread over several
 * frames while progress is reported. The jobs load the listed sounds; spawn a hero, one enemy per
 * monster id and a batch of coins, then destroy them all; obtain and remove floating texts and
 * blood splatters; and fetch a particle effect. After the last job the task stays finished. From
 * then on it calls onFinish on every update in which no game object is still waiting for removal.
 */
package com.bradario.dungeon.h.loading;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.bradario.dungeon.data2.MonsterData;
import com.bradario.dungeon.gameplay.Assets;
import com.bradario.dungeon.gameplay.GameObject;
import com.bradario.dungeon.state.AssetPaths;
import com.bradario.dungeon.state.BloodSplatter;
import com.bradario.dungeon.state.FloatingText;
import com.bradario.dungeon.data.JsonData;
import com.bradario.dungeon.engine.particles.ParticleEffect;
import com.bradario.dungeon.world.DungeonData;
import com.bradario.dungeon.world.EntityFactory;
import com.bradario.dungeon.gameplay.SoundManager;

public class WarmupTask extends ProgressTask {
    /**
     * Предварительная загрузка эффектов
     */
    private static String particlePath = "particles/fire_test2";

    // Звуки, которые будут прогреты в процессе загрузки.
    private String[] effectKeys = {AssetPaths.explosionSound, AssetPaths.grenadeShootSound, AssetPaths.magnumShootSound,
            AssetPaths.gunReloadSound, AssetPaths.rocketShootSound, AssetPaths.gettingDamageSound,
            AssetPaths.lightingShootSound, AssetPaths.collectSound, AssetPaths.levelUpSound, AssetPaths.headshotSound,
            AssetPaths.laughSound, AssetPaths.bossKillSound, AssetPaths.buySound, AssetPaths.cantBuySound,
            AssetPaths.openWindowSound, AssetPaths.laserSound, AssetPaths.minigunCutSound, AssetPaths.shotgunCutSound,
            AssetPaths.firegunCutSound, AssetPaths.autorifleCutSound, AssetPaths.autorifleICutSound};

    /**
     * Index of the next job in steps, advanced after each job runs.
     */
    private int step = 0;
    /**
     * Counts of coins, floating texts and blood splatters made by the jobs. They are compared
     * against int loop counters, so 20 gives 20 iterations.
     */
    private float coinCount = 20;
    private float labelCount = 20;
    private float pooledCount = 20;
    /**
     * The constructor fills this list, and update runs steps.get(step), so the order in which jobs
     * are added is the order in which they run.
     */
    private Array<Runnable> steps = new Array<Runnable>();
    private Runnable soundLoadStep = new Runnable() {
        @Override
        public void run() {
            SoundManager manager = SoundManager.getInstance();
            for (String s : effectKeys) {
                manager.loadSound(s);
            }
        }
    };
    private Runnable spawnStep = new Runnable() {
        private Vector2 spawnPosition = new Vector2();

        @Override
        public void run() {
            //spawn hero
            EntityFactory.createHero();

            // and create dummy enemies
            for (String enemyId : DungeonData.INS.monsterIds) {
                MonsterData data = JsonData.get(MonsterData.class, enemyId);
                // Each monster's data is looked up by its id, and the enemy is created from the
                // data's name.
                EntityFactory.createEnemy(data.getName(), 1);
            }

            //spawn some coins
            for (int i = 0; i < coinCount; i++) {
                // Every coin is created at the same zeroed position vector.
                EntityFactory.createCoin(spawnPosition, 0);
            }
            //run their behaviors
            GameObject.startAll();
            //destroy them
            GameObject.destroyAll();
        }
    };
    private Runnable labelStep = new Runnable() {
        @Override
        public void run() {
            Array<FloatingText> list = new Array<>();
            for (int i = 0; i < labelCount; i++) {
                // Obtains texts with empty content at the origin and removes each one afterward,
                // so these paths run once during loading.
                list.add(FloatingText.obtain("", Color.WHITE, 0, 0));
            }
            for (FloatingText text : list) {
                text.remove();
            }
        }
    };
    private Runnable particleStep = new Runnable() {
        @Override
        public void run() {
            Array<BloodSplatter> list = new Array<>();
            for (int i = 0; i < pooledCount; i++) {
                list.add(BloodSplatter.spawn(0, 0));
            }
            for (BloodSplatter splatter : list) {
                splatter.remove();
            }
        }
    };
    private Runnable loadParticleStep = new Runnable() {
        @Override
        public void run() {
            Assets.get(particlePath, ParticleEffect.class);
        }
    };

    public WarmupTask(Runnable onFinish) {
        super(onFinish);
        steps.add(soundLoadStep);
        steps.add(spawnStep);
        steps.add(labelStep);
        steps.add(particleStep);
        steps.add(loadParticleStep);
    }

    @Override
    public void update(float dt) {
        if (finished) {
            // Entities destroyed by the spawn job may still be pending removal, so onFinish waits
            // until none remain.
            if (!GameObject.anyNeedRemove()) {
                onFinish.run();
            }
            // ждем удаления сущностей и потом запускаем callback
        } else {
            steps.get(step).run();
            step++;
            // With five jobs, progress goes 0.2, 0.4, 0.6, 0.8 and then exactly 1.0, because 5/5
            // is exact in float; that last value sets finished.
            progress = (float) step / steps.size;
            finished = progress == 1;
        }
    }
}
