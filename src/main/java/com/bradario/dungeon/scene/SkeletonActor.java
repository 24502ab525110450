package com.bradario.dungeon.scene;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.c.a.a_2;
import com.c.a.b;
import com.c.a.c;
import com.c.a.n;
import com.c.a.p;
import com.c.a.t;
import com.bradario.dungeon.gameplay.Assets;
import com.bradario.dungeon.gameplay.GameContext.GameScreen;
import com.bradario.dungeon.gameplay.ShaderEffect;

public class SkeletonActor extends Actor implements Pool.Poolable {
    private p skeletonData;
    public n renderer;
    protected b animationState;
    protected Array<a_2> animations;
    //shader
    ShaderProgram savedShader;

    protected String assetName = null;

    public t getSkeleton() {
        return renderer.c().a();
    }

    protected Vector2 offset = new Vector2();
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
            savedShader = batch.getShader();
            batch.setShader(shaderEffect.getShader());
            shaderEffect.apply();

        }
    }

    private void restoreShader(Batch batch, float parentAlpha) {
        batch.setShader(savedShader);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (!paused) {
            animationState.a(delta);
            animationState.a(renderer);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // While paused the skeleton keeps its last position but is still drawn every frame.
        if (!paused) {
            updatePosition();
        }

        renderer.a(getColor());
        // The batch's current shader is saved before the effect's shader is set and restored right
        // after drawing, so other actors keep the batch's own shader.
        applyShader(batch, parentAlpha);
        GameScreen.skeletonRenderer.a(batch, renderer);
        restoreShader(batch, parentAlpha);
    }

    public void updatePosition() {
        renderer.b();
        // When flipped the offset is mirrored across the actor width, e.g. width 100 and offset.x
        // 10 give fl = -110, so the skeleton sits at x + 110.
        float fl = renderer.h() ? -getWidth() - offset.x : offset.x;
        renderer.a(getX() - fl, getY() - offset.y);
    }

    @Override
    public void setPosition(float x, float y, int alignment) {
        super.setPosition(x, y, alignment);
        // Same placement as updatePosition, so moving the actor updates the skeleton immediately,
        // without waiting for the next draw.
        float fl = renderer.h() ? -getWidth() - offset.x : offset.x;
        renderer.a(getX() - fl, getY() - offset.y);
    }


    @Override
    public void setRotation(float degrees) {
        super.setRotation(degrees);
        // A flipped skeleton takes the rotation mirrored, e.g. 30 degrees becomes 330.
        renderer.e().a(isFlipX() ? 360 - getRotation() : getRotation());
    }

    public void setFlipX(boolean flip) {
        // Only changes the flip when it differs from the current state.
        if (renderer.h() != flip) {
            renderer.a(flip);
        }
    }

    public boolean isFlipX() {
        return renderer.h();
    }

    public void playRandomAnimation(boolean loop) {
        // Always plays on track 0, replacing whatever that track was playing.
        animationState.a(0, animations.random(), loop);
    }

    public void playAnimation(String name, boolean loop) {
        // Unknown names are ignored, so the current animation keeps playing.
        if (hasAnimation(name)) {
            animationState.a(0, name, loop);
        }
    }

    public boolean hasAnimation(String animationName) {
        boolean found = false;
        for (int i = 0; i < animations.size; i++) {
            if (animations.get(i).b().equals(animationName)) {
                found = true;
                break;
            }
        }
        return found;
    }

    public a_2 getAnimation(String animationName) {
        for (int i = 0; i < animations.size; i++) {
            a_2 anim = animations.get(i);
            if (anim.b().equals(animationName)) {
                return anim;
            }
        }
        return null;
    }

    public boolean isAnimationPlaying(String animationName) {
        // Checks only track 0 and returns false when no track exists yet.
        if (animationState.c().size > 0) {
            return animationState.a(0).a().b().equals(animationName);
        }
        return false;
    }

    public n getRenderer() {
        return renderer;
    }

    public b getAnimationState() {
        return animationState;
    }

    //pool
    public static SkeletonActor getOrCreate(String skeletonName) {
        // Reuses a pooled actor under this name when one exists; load keeps an existing renderer,
        // so a reused actor keeps its loaded data.
        SkeletonActor skeletonActor = (SkeletonActor) Pool.get(skeletonName);
        if (skeletonActor == null) {
            skeletonActor = new SkeletonActor();
        }
        return skeletonActor.load(skeletonName);
    }

    public SkeletonActor load(String skeletonName) {
        // Loading happens once per actor; later calls with another name change nothing.
        if (renderer == null) {
            this.assetName = skeletonName;
            skeletonData = Assets.get(skeletonName + ".json", p.class);

            renderer = new n(skeletonData);
            animationState = new b(new c(skeletonData));

            animations = renderer.c().b();
            renderer.b();
            Vector2 v = new Vector2();
            // Measures the skeleton in its setup pose to set the offset and the actor size.
            renderer.a(offset, v);
            setSize(v.x, v.y);
        }
        return this;
    }

    @Override
    public boolean remove() {
        // Every removal from the stage puts the actor back in the pool under its asset name.
        register();
        return super.remove();
    }

    protected void register() {
        Pool.store(assetName, this);
    }

    @Override
    public void onDispose() {

    }
}
