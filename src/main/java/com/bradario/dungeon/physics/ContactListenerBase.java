/*
 * Implements every Box2D contact callback as a no-op, so a listener overrides only the events it
 * handles.
 */
package com.bradario.dungeon.physics;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

/**
 * Contact listener with empty callbacks; subclasses override the ones they need.
 */
public abstract class ContactListenerBase implements ContactListener {
    @Override
    public void beginContact(Contact contact) {
    }

    @Override
    public void endContact(Contact contact) {
    }

    /**
     * Box2D calls this before solving each touching contact, and a subclass may disable that
     * contact for the step here.
     */
    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }
}
