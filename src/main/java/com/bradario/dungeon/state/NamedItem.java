/*
 * Keeps a name that serves as both display name and identifier.
 */
package com.bradario.dungeon.state;

public class NamedItem {
    protected String name;

    public String getName() {
        return name;
    }

    public String getId() {
        return name;
    }
}
