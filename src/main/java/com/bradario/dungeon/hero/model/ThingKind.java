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

    public String getDisplayName() {
        return name;
    }

    public String getUiSprite() {
        return "";
    }

    /** Icon of the skill card; the sprite named by getUiSprite unless a subclass has its own. */
    public String getIconPath() {
        return getUiSprite();
    }
}
