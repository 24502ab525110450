/*
 * Drives a companion that collects coin popups. Coins arrive through onMessage with code 0, are
 * queued in targets, and the one nearest by x distance becomes currentTarget while state switches
 * to 2. In state 2 each tick faces and walks toward that coin; once within collectRange it
 * collects the coin, drops it from the queue and picks the next nearest. An empty queue leaves
 * currentTarget null, so the next state 2 tick returns to idle.
 */
package com.bradario.dungeon.c.a.ai;

import com.badlogic.gdx.utils.Array;
import com.bradario.dungeon.hero.model.ThingModel;
import com.bradario.dungeon.battle.CoinPopup;

/**
 * This AI script walks to the nearest coin popup and collects it.
 */
public class NearestTargetAi extends IdleWalkAi {
    protected Array<CoinPopup> targets = new Array<>();
    protected CoinPopup currentTarget;
    protected static int collectRange = 100;

    public NearestTargetAi(ThingModel t) {
        super(t);
    }

    @Override
    public void start() {
        super.start();
        gameObject.postMessage(1, this);
    }

    @Override
    public void tick(float delta) {
        super.tick(delta);
        switch (state) {
            // walking to a coin
            case 2:
                updateTargeting(delta);
                break;
        }
    }

    @Override
    public void onMessage(int msg, Object data) {
        switch (msg) {
            case 0:
                CoinPopup coin = (CoinPopup) data;
                targets.add(coin);
                selectNearestTarget();
                break;
        }
    }

    protected void updateTargeting(float delta) {
        // Covers the case where the queue emptied after the last coin, leaving no target.
        if (currentTarget == null || currentTarget.gameObject == null) {
            setIdleState();
            return;
        }
        faceTarget(currentTarget.gameObject);
        moveTowardTarget();
        if (distance < collectRange) {
            if (!currentTarget.isCollected()) {
                currentTarget.collect();
            }
            // Removes by identity, so only this coin instance leaves the queue.
            targets.removeValue(currentTarget, true);
            selectNearestTarget();
        }
    }

    private void selectNearestTarget() {
        // Cleared first so an empty queue leaves no target; state is not changed here, and
        // updateTargeting then drops to idle.
        currentTarget = null;
        if (targets.size > 0) {
            float minDist = 9999999f;
            // Example: own x 200 and coins at 50 and 260 give gaps 150 and 60, so the coin at 260
            // is chosen.
            for (int i = 0; i < targets.size; i++) {
                CoinPopup e = targets.get(i);
                float dist = Math.abs(gameObject.position.x - e.gameObject.position.x);

                if (dist < minDist) {
                    minDist = dist;
                    currentTarget = e;
                }
            }
            startChase();
        }
    }

    private void startChase() {
        // The walk loop is restarted only when coming from idle or another state, so picking a new
        // coin mid-walk does not restart the animation.
        if(state != 1 && state != 2){
            playWalkAnim();
        }
        state = 2;
    }
}
