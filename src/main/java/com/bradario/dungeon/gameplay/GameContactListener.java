/*
 * Relays Box2D contact begin and end events to the GameObjects stored as user data on the two
 * touching bodies. Each side is called with the other object as partner and the Contact as the
 * extra argument.
 */
package com.bradario.dungeon.gameplay;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.bradario.dungeon.physics.ContactListenerBase;

public class GameContactListener extends ContactListenerBase {
    private Body bodyA, bodyB;
    private GameObject objA, objB;
    @Override
    public void beginContact(Contact contact) {
        cacheContact(contact);
        objA.onBeginContact(objB, contact);
        objB.onBeginContact(objA, contact);
    }

    @Override
    public void endContact(Contact contact) {
        cacheContact(contact);
        objA.onEndContact(objB, contact);
        objB.onEndContact(objA, contact);
    }

    /**
     * The four fields are overwritten on every event, so they describe only the contact being
     * handled now. Both bodies must carry a GameObject, because null user data fails when the
     * callbacks run.
     */
    public void cacheContact(Contact contact) {
        bodyA = contact.getFixtureA().getBody();
        bodyB = contact.getFixtureB().getBody();
        objA = (GameObject)bodyA.getUserData();
        objB = (GameObject)bodyB.getUserData();
    }
}
