/*
 * An actor component built from a sprite name as a ControlImage, which getSprite and getActor
 * return with that type.
 */
package com.bradario.dungeon.battle;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.bradario.dungeon.scene.ControlImage;

public class SpriteComponent extends ActorComponent {
    @Override
    public Actor getActor() {
        return getSprite();
    }

    public SpriteComponent(String spriteName) {
        super(new ControlImage(spriteName));
    }

    public ControlImage getSprite() {
        return (ControlImage) super.getActor();
    }
}
