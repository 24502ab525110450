/*
 * An image control sized two units larger than the given size and centered on its origin, so
 * setRegionRotated swaps the image region and spins it in place.
 */
package com.bradario.dungeon.h.inventory;

import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.scene.ControlImage;

public class RotatableButton extends ControlImage {
    private float size;

    public RotatableButton(float size) {
        this.size = size;
        setOrigin(Align.center);
        setSize(this.size + 2, this.size + 2);
    }

    public void setRegionRotated(String region, float angle) {
        withRegion(region);
        setOrigin(Align.center);
        setRotation(angle);
    }
}
