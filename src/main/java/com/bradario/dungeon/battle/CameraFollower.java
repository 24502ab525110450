/*
 * Moves the layout camera after the hero each tick, clamped inside the world bounds, and keeps the
 * background actor under it. start must run before tick does any work, since it finds the hero,
 * the background actor named back and the camera, and sets the upper Y bound from the background
 * height. startShake adds random jitter whose size fades to zero over the given time.
 */
package com.bradario.dungeon.battle;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.scene.Layout;
import com.bradario.dungeon.gameplay.BaseEntity;
import com.bradario.dungeon.gameplay.GameContext;
import com.bradario.dungeon.gameplay.GameObject;
import com.bradario.dungeon.world.EntityTypes;

/**
 * It is used only for camera.
 */
public class CameraFollower extends BaseEntity {
    private static CameraFollower instance = null;

    public static CameraFollower getInstance() {
        return instance;
    }

    // keep the camera away from the edge by this many pixels
    float edgeOffset = Layout.edgeX;
    float minX;
    float maxX;
    float minY = Layout.edgeY, maxY;
    private GameObject target;
    private OrthographicCamera camera;
    private Actor background;
    //! goal position
    private Vector3 clampedPosition = new Vector3();
    private float shakeElapsed = 0.f;
    private float shakeDuration = 0.f;
    private float shakeStrength = 0.f;

    /**
     * Horizontal range runs from the left border plus edgeOffset plus 10 up to the right border
     * minus edgeOffset.
     */
    public CameraFollower(float leftBorder, float rightBorder) {
        minX = edgeOffset + leftBorder + 10;
        maxX = rightBorder - edgeOffset;
    }

    @Override
    public void start() {
        // The single instance is whichever follower was created last; getInstance returns null
        // before any start.
        instance = this;
        target = GameObject.findByName(EntityTypes.heroType);
        background = GameContext.instance.layout.getRoot().findActor("back");
        camera = (OrthographicCamera) GameContext.instance.layout.getCamera();
        // Stops the camera centre half a viewport plus 32 below the background top.
        maxY = background.getHeight() - camera.viewportHeight / 2 - 32;
        camera.position.x = MathUtils.clamp(target.position.x, minX, maxX);
    }

    @Override
    public void tick(float delta) {
        if (target != null) {
            Vector3 position = camera.position;

            clampedPosition.set(
                    MathUtils.clamp(target.position.x, minX, maxX),
                    MathUtils.clamp(target.position.y, minY, maxY), 0);
            // X closes 10% and Y 2.5% of the gap per tick, so vertical following lags more.
            position.x = MathUtils.lerp(position.x, clampedPosition.x, 0.1f);
            position.y = MathUtils.lerp(position.y, clampedPosition.y, 0.025f);

            // The background stays centered on the camera horizontally while its bottom eases
            // toward 0.
            background.setPosition(camera.position.x, MathUtils.lerp(background.getY(Align.bottom), 0, 0.1f), Align.bottom);

            if (shakeElapsed < shakeDuration) {
                // Jitter falls linearly: strength 10 halfway through gives 5, so offsets span -2.5
                // to 2.5.
                float shakeAmount = shakeStrength * ((shakeDuration - shakeElapsed) / shakeDuration);
                float shakeOffsetX = (MathUtils.random() - 0.5f) * shakeAmount;
                float shakeOffsetY = shakeAmount * (MathUtils.random() - 0.5f);
                background.moveBy(-shakeOffsetX, -shakeOffsetY);

                // The camera moves half as far as the background, in the same direction.
                camera.translate(-shakeOffsetX / 2, -shakeOffsetY / 2);
                shakeElapsed += delta;
            }

            camera.update();
        }
    }

    public void startShake(float strength, float duration) {
        shakeElapsed = 0;
        shakeStrength = strength;
        // Duration arrives in milliseconds; shake passes 2, which becomes 0.002 seconds.
        shakeDuration = duration / 1000;
    }

    public void shake() {
        startShake(10, 2);
    }
}
