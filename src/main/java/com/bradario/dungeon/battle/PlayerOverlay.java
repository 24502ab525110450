package com.bradario.dungeon.battle;

import com.bradario.dungeon.gameplay.SoundManager;
import com.bradario.dungeon.hero.model.MonsterModel;
import com.bradario.dungeon.state.AssetPaths;

/**
 * Unit controller with a hidden health bar that plays a sound when notified.
 */
public class PlayerOverlay extends UnitController {

    public PlayerOverlay(MonsterModel model) {
        super(model);
    }

    @Override
    public void start() {
        super.start();
        healthBar.setVisible(false);
    }

    @Override
    protected void notifyListener() {
        // The sound plays on every notification, after the parent's handling.
        super.notifyListener();
        SoundManager.getInstance().playSound(AssetPaths.bossKillSound);
    }
}
