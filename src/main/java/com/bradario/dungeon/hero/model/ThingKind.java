package com.bradario.dungeon.hero.model;

/**
 * Returns fixed kind and sprite folder names for use by callers.
 */
public class ThingKind extends LeveledThing {

    public String getKindName() {
        return "skill";
    }

    public String getSpriteFolder() {
        return "sprite";
    }
}
