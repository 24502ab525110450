package com.bradario.dungeon.state;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.bradario.dungeon.scene.Pool;
import com.bradario.dungeon.scene.SkeletonActor;
import com.bradario.dungeon.gameplay.GameContext;

/**
 * Instances are reused through Pool. freeToPool returns this splatter to the pool, and spawn takes
 * one back out.
 */
public class BloodSplatter extends SkeletonActor implements Pool.Poolable {
    private Array<String> splashNames = new Array<>(new String[]{"splash1", "splash2", "splash3", "splash4"});

    private String texturePath = AssetPaths.fxDir + "blood";

    /**
     * This listener is added when an animation starts and removed in freeToPool; the pair must stay
     * balanced, or reused instances collect duplicate listeners.
     */
    private AnimationState.AnimationStateListener removeOnEnd = new AnimationState.AnimationStateAdapter() {
        @Override
        public void complete(AnimationState.TrackEntry event) {
            remove();
        }
    };

    /**
     * The skeleton is reloaded on every play, and one of the four splash animations is chosen at
     * random, without looping.
     */
    private void playAt(float x, float y) {
        load(texturePath);
        setPosition(x, y,Align.center);
        playAnimation(splashNames.random(), false);
        getAnimationState().addListener(removeOnEnd);
    }

    @Override
    protected void freeToPool() {
        getAnimationState().removeListener(removeOnEnd);
        Pool.free(BloodSplatter.class, this);
    }

    public void onDispose() {

    }

    public static BloodSplatter spawn(float x, float y) {
        // Pool.obtain may return null when nothing is pooled; a fresh instance is created in that
        // case.
        BloodSplatter instance = (BloodSplatter) Pool.obtain(BloodSplatter.class);
        if (instance == null) {
            instance = new BloodSplatter();
        }
        instance.playAt(x, y);
        // The splatter is added to the game screen stage; that stage must exist before spawn is
        // called.
        GameContext.instance.layout.addActor(instance);
        return instance;
    }


}
