/*
 * Keeps a skeleton sprite cycling through random animations. start takes the SkeletonActor from
 * the object's SpriteController, registers a listener whose complete callback plays another random
 * animation, and then starts the first one. start must run before any completion event arrives,
 * because the cat field is only set there.
 */
package com.bradario.dungeon.h.menu;

import com.bradario.dungeon.gameplay.BaseEntity;
import com.bradario.dungeon.battle.SpriteController;
import com.bradario.dungeon.scene.SkeletonActor;

public class CatHintController extends BaseEntity {
    private SkeletonActor cat;

    com.esotericsoftware.spine.AnimationState.AnimationStateAdapter animationListener = new com.esotericsoftware.spine.AnimationState.AnimationStateAdapter() {
        @Override
        public void complete(com.esotericsoftware.spine.AnimationState.TrackEntry entry) {
            playRandomAnimation();
        }
    };

    @Override
    public void start() {
        SpriteController sprite = gameObject.getBehavior(SpriteController.class);
        cat = sprite.getSprite();
        // The listener is registered before the first animation starts, so the end of that first
        // animation already triggers the next pick.
        cat.getAnimationState().addListener(animationListener);
        playRandomAnimation();
    }

    private void playRandomAnimation() {
        cat.playRandomAnimation(false);
    }
}
