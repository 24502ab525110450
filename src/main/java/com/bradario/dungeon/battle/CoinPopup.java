/*
 * A bouncing coin worth a set amount, which credits the player when picked up and shows the gain
 * as floating yellow text. Each launch picks one of three sprite regions.
 */
package com.bradario.dungeon.battle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.bradario.dungeon.state.FloatingText;
import com.bradario.dungeon.state.PlayerProfile;

/**
 * Can be collected by the hero's body collision.
 */
public class CoinPopup extends BouncingCoin {
    private static Array<String> popupSprites = new Array<>(new String[] {"bitcoin0", "bitcoin1", "bitcoin2"});
    private static char prefix = '+';

    private int amount;
    private com.badlogic.gdx.utils.StringBuilder textBuilder = new com.badlogic.gdx.utils.StringBuilder(10);

    @Override
    protected void respawn() {
        sprite.getSprite().withRegion(popupSprites.random());
        super.respawn();
    }

    @Override
    public boolean canCollect() {
        // Collecting happens here: the amount is credited with bonus and a label such as +15
        // floats above the coin. It always allows the pickup.
        PlayerProfile.getInstance().addWithBonus(amount);
        // The builder is reused, so it is emptied before each label.
        textBuilder.setLength(0);
        textBuilder.append(prefix).append(amount);
        FloatingText.obtain(textBuilder, Color.YELLOW, gameObject.position.x, gameObject.position.y+ gameObject.size.y);
        return true;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    @Override
    protected void onMiss() {
        // Landing posts message 0 on the object; onMessage posts it again for message 1 unless the
        // coin is already collected.
        gameObject.postMessage(0, this);
    }

    @Override
    public void onMessage(int message, Object data) {
        //If the coins were collected, there is no reason to make them disappear.
        if (message == 1 && !isCollected()) {
            gameObject.postMessage(0, this);
        }
    }
}
