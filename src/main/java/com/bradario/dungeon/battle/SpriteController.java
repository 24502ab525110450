package com.bradario.dungeon.battle;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.bradario.dungeon.scene.SkeletonActor;

/**
 * {@link ActorComponent} that shows a skeleton actor loaded by name.
 */
public class SpriteController extends ActorComponent {
    private String spriteName;

    @Override
    public Actor getActor() {
        return getSprite();
    }

    /**
     * Skeleton actors are fetched by name from a shared source, so the instance may be replaced on
     * show.
     */
    public SpriteController(String spriteName) {
        super(SkeletonActor.getOrCreate(spriteName));
        this.spriteName = spriteName;
    }

    public SkeletonActor getSprite() {
        return (SkeletonActor) actor;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getSprite().getAnimationState().clearListeners();
    }

    @Override
    public void onAdded() {
        // Fetches the actor again because the one held before hiding may have been given to
        // another user.
        actor = SkeletonActor.getOrCreate(spriteName);
        super.onAdded();
    }

    public void setFlipped(boolean flipped) {
        // Only changes the flip and refreshes the skeleton when the flip really changes.
        if (flipped != getSprite().skeleton.getFlipX()) {
            getSprite().skeleton.setFlipX(flipped);
            getSprite().skeleton.updateWorldTransform();
        }
    }
}
