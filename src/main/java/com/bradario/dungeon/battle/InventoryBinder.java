/*
 * Drives the player's regeneration timers from the game loop and routes what they yield. Primary
 * and per-minute amounts are credited with bonus, and secondary amounts go into the inventory grid
 * as hashKey items.
 */
package com.bradario.dungeon.battle;

import com.bradario.dungeon.gameplay.BaseEntity;
import com.bradario.dungeon.h.inventory.InventoryGrid;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.state.PrefKeys;
import com.bradario.dungeon.state.RegenTimers;
import com.bradario.dungeon.ui.hud.HudLayer;

public class InventoryBinder extends BaseEntity {
    private PlayerProfile gameData = PlayerProfile.getInstance();
    private InventoryGrid resourceView = HudLayer.getInventoryGrid();
    private RegenTimers regenTimers = PlayerProfile.getInstance().getRegenTimers();
    private RegenTimers.RegenListener regenListener = new RegenTimers.RegenListener() {
        @Override
        public void onPrimary(int value) {
            gameData.addWithBonus(value);
        }

        @Override
        public void onSecondary(int value) {
            // Fetches the grid from HudLayer at each payout.
            HudLayer.getInventoryGrid().addItem(PrefKeys.hashKey, value);
        }

        @Override
        public void onMinute(int value) {
            gameData.addWithBonus(value);

        }
    };

    @Override
    public void start() {
        // The listener is set once here; ticks before start run with no listener attached.
        regenTimers.setListener(regenListener);
    }

    @Override
    public void tick(float delta) {
        // Timers advance by frame time here, and the listener receives their payouts.
        regenTimers.update(delta);
    }
}
