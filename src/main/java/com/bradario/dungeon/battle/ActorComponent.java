/*
 * Keeps a scene2d actor on the world layout in step with its owning game object. Adding it sizes
 * the object from the actor, each active tick centers the actor on the object's position and
 * copies its rotation, and destroy takes the actor off the stage.
 */
package com.bradario.dungeon.battle;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.gameplay.BaseEntity;
import com.bradario.dungeon.gameplay.GameContext;

/**
 * Wraps one scene2d actor so it follows the owner's position and rotation; the actor joins the
 * world layout when added and leaves it on destroy.
 */
public class ActorComponent extends BaseEntity {
    protected Actor actor = null;
    protected boolean active = true;

    public ActorComponent(Actor actor) {
        this.actor = actor;
    }

    @Override
    public void onAdded() {
        actor.setOrigin(Align.center);
        GameContext.instance.layout.addActor(actor);
        gameObject.setSize(actor.getWidth(), actor.getHeight());
    }

    @Override
    public void tick(float delta) {
        if (!isActive()) return;
        actor.setPosition(gameObject.position.x, gameObject.position.y, Align.center);
        actor.setRotation(gameObject.rotation);
    }

    @Override
    public void onDestroy() {
        actor.remove();
    }

    @Override
    public void resetState() {
        // Parks the actor far off screen and puts it back on the layout that onDestroy took it
        // from; the next active tick moves it to the owner.
        actor.setPosition(-1000, -1000);
        GameContext.instance.layout.addActor(actor);
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public Actor getActor() {
        return actor;
    }
}
