/*
 * Keeps two lists of worker entities, one marked gaining and one not, and keeps them in step with
 * the player's mine stats through a listener. Moving an entity between the lists flips its gaining
 * flag.
 */
package com.bradario.dungeon.h.menu;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.bradario.dungeon.gameplay.BaseEntity;
import com.bradario.dungeon.model.stats.PointStats;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.world.EntityFactory;
import com.bradario.dungeon.scene.BaseGroup;

public class ParticlePool extends BaseEntity {

    private Array<CoinReward> activeItems = new Array<>();
    private Array<CoinReward> inactiveItems = new Array<>();

    private Vector2 startPosition = new Vector2();
    private Vector2 endPosition = new Vector2();

    private PointStats stats;

    private BaseGroup stage;

    public ParticlePool(Vector2 start, Vector2 end, BaseGroup stage) {
        startPosition.set(start);
        endPosition.set(end);

        this.stage = stage;

        stats = PlayerProfile.getInstance().getMineModel();

        // statsListener is declared below, but field initializers run before the constructor body,
        // so it is already set here.
        stats.setListener(statsListener);
    }

    private PointStats.StatsListener statsListener = new PointStats.StatsListener() {
        @Override
        public void onStatsChanged(int level, int progress) {
            // Level 3 and progress 2 create three gaining and two non-gaining entities; entries
            // already in the lists are kept.
            for (int i = 0; i < level; i++) {
                activeItems.add(createItem(true));
            }

            for (int i = 0; i < progress; i++) {
                inactiveItems.add(createItem(false));
            }
        }

        @Override
        public void onLevelUp() {
            activeItems.add(createItem(true));
        }

        @Override
        public void onRefund() {
            // Moves the most recently added non-gaining entity to the gaining list; onAssign does
            // the reverse.
            CoinReward coin = inactiveItems.pop();
            coin.setGaining(true);
            activeItems.add(coin);
        }

        @Override
        public void onAssign() {
            CoinReward coin = activeItems.pop();
            coin.setGaining(false);
            inactiveItems.add(coin);
        }
    };

    private CoinReward createItem(boolean isBitcoin) {

        CoinReward coin = EntityFactory.createWorker(startPosition, endPosition, stage);
        coin.setGaining(isBitcoin);

        return coin;
    }

}
