package com.bradario.dungeon.gameplay;

/**
 * Fonts loaded through Assets; toString gives the font file path used as the asset key.
 */
public enum Fonts {
    SHOWCARD_GOTHIC25("font/showcard_gothic25.fnt"),
    SHOWCARD_GOTHICOUTLINE25("font/showcard_gothic_outline25.fnt"),
    SHOWCARD_GOTHICOUTLINE50("font/showcard_gothic_outline50.fnt");

    private final String path;

    Fonts(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        // The path is the AssetManager key, so loadStartup and getFont must pass this exact
        // string.
        return path;
    }
}
