package com.bradario.dungeon.h.menu;

import com.bradario.dungeon.gameplay.BaseEntity;
import com.bradario.dungeon.battle.SpriteController;
import com.bradario.dungeon.scene.SkeletonActor;

/**
 * Keeps the cat playing random animations by picking a new one whenever its animation state
 * reports an event.
 */
public class CatHintController extends BaseEntity {
    private SkeletonActor cat;

    com.c.a.b.a visibilityListener = new com.c.a.b.a() {
        @Override
        public void a(com.c.a.b.e entry) {
            updateCatVisibility();
        }
    };

    /**
     * Needs a SpriteController on the same game object; the listener is added on every show call.
     */
    @Override
    public void show() {
        SpriteController sprite = gameObject.getBehavior(SpriteController.class);
        cat = sprite.getSprite();
        cat.getAnimationState().a(visibilityListener);
        updateCatVisibility();
    }

    private void updateCatVisibility() {
        cat.playRandomAnimation(false);
    }
}
