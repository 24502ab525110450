/*
 * On each tick, opens the rating window when the shared action count is a multiple of
 * checkInterval, the profile can afford minCoins, and the stored rank is not 1.
 */
package com.bradario.dungeon.rating;

import com.bradario.dungeon.gameplay.BaseEntity;
import com.bradario.dungeon.state.PlayerProfile;

public class RatingTrigger extends BaseEntity {
    private static int checkInterval = 15;
    private static int minCoins = 10;
    private PlayerProfile gameState = PlayerProfile.getInstance();
    private RatingWindow window;
    private int shownAtCount = 0;

    public RatingTrigger(RatingWindow mainWindow) {
        window = mainWindow;
    }

    @Override
    public void tick(float delta) {
        // hasCount rules out a count of 0, which would otherwise pass 0 % 15 == 0; counts 15, 30
        // and 45 pass.
        boolean shouldCheck = ActionCounter.hasCount() && ActionCounter.getCount() % checkInterval == 0;
        boolean hasEnoughCoins = gameState.canAfford(minCoins);
        boolean doNotShowAnyMore = gameState.getRank()==1;

        // Shown once per count, so "later" hides it until the next multiple of 15.
        if (shouldCheck && hasEnoughCoins&&!doNotShowAnyMore && shownAtCount != ActionCounter.getCount()) {
            shownAtCount = ActionCounter.getCount();
            window.show();
        }
    }
}
