/*
 * An endless variant: when the queue runs dry, the wave number rises and a new round is queued
 * instead of moving to clearing. The monster pool widens with the wave.
 */
package com.bradario.dungeon.battle;

import com.badlogic.gdx.math.MathUtils;
import com.bradario.dungeon.world.DungeonData;

import java.util.Random;

/**
 * Generation of enemies can be endless
 */
public class MonsterRound extends BattleController {
    //Control step of increasing the number of enemy types for killing
    private static int levelStep = 7;

    public MonsterRound(DungeonData data) {
        super(data);
    }

    @Override
    protected void nextSpawn() {
        // Phase 3 is never reached from here, so the battle ends only through the hero's death.
        if (spawnQueue.size == 0) {
            data.waveNumber++;
            startRound();
        }
        currentSpawn = spawnQueue.pop();

        spawnTimer.reset();
        phase = 0;
    }

    @Override
    protected void fillSpawnQueue() {
        // Only the first kinds in the list are used: (wave + 7) / 7 gives 1 at wave 1, 2 at wave 7
        // and 3 at wave 14, capped at the list size.
        int monstersKinds = MathUtils.clamp((data.waveNumber + levelStep) / levelStep, 1, data.monsterIds.size);

        for (int i = 0; i < spawnCount; i++) {
            Random random = data.powerRandom;
            int count = spawnValueRange / 2 + random.nextInt(spawnValueRange - spawnValueRange / 2 + 1);
            int kind = random.nextInt(monstersKinds);
            String mobID = data.monsterIds.get(kind);
            SpawnEntry spawnEntry = new SpawnEntry(count, mobID);

            spawnQueue.add(spawnEntry);
        }
    }
}
