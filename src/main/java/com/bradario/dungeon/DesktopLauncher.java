package com.bradario.dungeon;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/** Desktop start: the game in a window, with no Android host (no ads, purchases or analytics). */
public class DesktopLauncher {
    /**
     * Runs the game in a desktop window with the sizes and frame cap set below.
     */
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Dungeon");
        // 1280x720 matches the smallest world size the GameContext layouts use.
        config.setWindowedMode(1280, 720);
        config.setForegroundFPS(60);
        // Null is passed as the host, per the class comment.
        new Lwjgl3Application(new DungeonGame(null), config);
    }
}
