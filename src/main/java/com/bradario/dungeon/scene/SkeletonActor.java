/*
 * Wraps a Spine skeleton as a scene2d actor. The first call to load builds the skeleton, animation
 * state and animation list from a named asset, and sizes the actor to the skeleton's bounds. Each
 * frame, act advances and applies the animation state. Draw then syncs position and tint, swaps in
 * an optional shader effect, and renders through the shared skeleton renderer. Instances come from
 * a pool keyed by asset name, and remove returns them to it.
 */
package com.bradario.dungeon.scene;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.Skin;
import com.bradario.dungeon.gameplay.Assets;
import com.bradario.dungeon.gameplay.GameContext;
import com.bradario.dungeon.gameplay.ShaderEffect;

public class SkeletonActor extends Actor implements Pool.Poolable {
    private SkeletonData skeletonData;
    public Skeleton skeleton;
    protected AnimationState animationState;
    protected Array<Animation> animations;
    //shader
    ShaderProgram savedShader;

    protected String assetName = null;

    public Skin getDefaultSkin() {
        return skeleton.getData().getDefaultSkin();
    }

    /**
     * Lower-left corner of the skeleton bounds found at load time. Subtracting it lines the
     * skeleton's visible bounds up with the actor's position.
     */
    protected Vector2 offset = new Vector2();
    /**
     * While true, act stops advancing the animation and draw stops recomputing the transform and
     * position. Tinting and rendering still happen.
     */
    protected boolean paused = false;
    private ShaderEffect shaderEffect = null;

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setShaderEffect(ShaderEffect shaderEffect) {
        this.shaderEffect = shaderEffect;
    }

    public boolean hasShaderEffect() {
        return shaderEffect != null;
    }

    private void applyShader(Batch batch, float parentAlpha) {
        if (hasShaderEffect()) {
            // Saved because the batch is shared, so the shader it had before must be put back
            // after this skeleton is drawn.
            savedShader = batch.getShader();
            batch.setShader(shaderEffect.getShader());
            shaderEffect.apply();

        }
    }

    private void restoreShader(Batch batch, float parentAlpha) {
        if (hasShaderEffect()) {
            batch.setShader(savedShader);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (!paused) {
            animationState.update(delta);
            animationState.apply(skeleton);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!paused) {
            // Recomputes the bones after act has applied this frame's animation, so the rendered
            // pose is current.
            updatePosition();
        }

        skeleton.setColor(getColor());
        applyShader(batch, parentAlpha);
        GameContext.instance.skeletonRenderer.draw(batch, skeleton);
        restoreShader(batch, parentAlpha);
    }

    public void updatePosition() {
        skeleton.updateWorldTransform();
        // A flipped skeleton is placed from the opposite side. With width 100 and offset.x 10, fl
        // is -110 and the skeleton sits at x+110. Unflipped it sits at x-10.
        float fl = skeleton.getFlipX() ? -getWidth() - offset.x : offset.x;
        skeleton.setPosition(getX() - fl, getY() - offset.y);
    }

    @Override
    public void setPosition(float x, float y, int alignment) {
        super.setPosition(x, y, alignment);
        // Same placement as updatePosition but without recomputing the world transform, so a move
        // takes effect at once.
        float fl = skeleton.getFlipX() ? -getWidth() - offset.x : offset.x;
        skeleton.setPosition(getX() - fl, getY() - offset.y);
    }


    @Override
    public void setRotation(float degrees) {
        super.setRotation(degrees);
        // Flipping mirrors rotation, so 30 degrees on the actor becomes 330 on the root bone.
        skeleton.getRootBone().setRotation(isFlipX() ? 360 - getRotation() : getRotation());
    }

    public void setFlipX(boolean flip) {
        if (skeleton.getFlipX() != flip) {
            skeleton.setFlipX(flip);
        }
    }

    public boolean isFlipX() {
        return skeleton.getFlipX();
    }

    public void playRandomAnimation(boolean loop) {
        // Picks any of the skeleton data's animations on track 0, replacing whatever was playing
        // there.
        animationState.setAnimation(0, animations.random(), loop);
    }

    public void playAnimation(String name, boolean loop) {
        // An unknown name leaves the current animation playing instead of reaching setAnimation.
        if (hasAnimation(name)) {
            animationState.setAnimation(0, name, loop);
        }
    }

    /**
     * Linear scan by name. getAnimation does the same scan but returns the match, or null.
     */
    public boolean hasAnimation(String animationName) {
        boolean found = false;
        for (int i = 0; i < animations.size; i++) {
            if (animations.get(i).getName().equals(animationName)) {
                found = true;
                break;
            }
        }
        return found;
    }

    public Animation getAnimation(String animationName) {
        for (int i = 0; i < animations.size; i++) {
            Animation anim = animations.get(i);
            if (anim.getName().equals(animationName)) {
                return anim;
            }
        }
        return null;
    }

    public boolean isAnimationPlaying(String animationName) {
        // Only track 0 is compared, which is the track the play methods use.
        if (animationState.getTracks().size > 0) {
            return animationState.getCurrent(0).getAnimation().getName().equals(animationName);
        }
        return false;
    }

    public Skeleton getSkeleton() {
        return skeleton;
    }

    public AnimationState getAnimationState() {
        return animationState;
    }

    //pool
    public static SkeletonActor getOrCreate(String skeletonName) {
        // Reuses a pooled actor under this name when one exists; load keeps an existing skeleton,
        // so a reused actor keeps its loaded data.
        SkeletonActor skeletonActor = (SkeletonActor) Pool.obtain(skeletonName);
        if (skeletonActor == null) {
            skeletonActor = new SkeletonActor();
        }
        return skeletonActor.load(skeletonName);
    }

    public SkeletonActor load(String skeletonName) {
        if (skeleton == null) {
            this.assetName = skeletonName;
            // The asset key is the name plus ".json", so "hero" loads "hero.json".
            skeletonData = Assets.get(skeletonName + ".json", SkeletonData.class);

            skeleton = new Skeleton(skeletonData);
            animationState = new AnimationState(new AnimationStateData(skeletonData));

            animations = skeleton.getData().getAnimations();
            // The world transform must be computed before getBounds, or the bounds would come from
            // unposed bones.
            skeleton.updateWorldTransform();
            Vector2 v = new Vector2();
            // getBounds writes the lower-left corner into offset and the width and height into v.
            // The actor then takes that size.
            skeleton.getBounds(offset, v);
            setSize(v.x, v.y);
        }
        return this;
    }

    @Override
    public boolean remove() {
        // Frees the actor to the pool before detaching it from its parent. The return value is
        // still super's result.
        freeToPool();
        return super.remove();
    }

    protected void freeToPool() {
        // A pooled actor must not carry its last user's actions into the next use.
        clearActions();
        Pool.free(assetName, this);
    }

    @Override
    public void reset() {

    }
}
