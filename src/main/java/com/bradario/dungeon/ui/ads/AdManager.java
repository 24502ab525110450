/*
 * Static entry point for showing an ad: show hands the close callback to AppBridge.showAd and then
 * clears the adReady flag that markReady sets.
 */
package com.bradario.dungeon.ui.ads;

import com.bradario.dungeon.common.AppBridge;

public class AdManager {
    private static AdManager instance = new AdManager();
    private static boolean adReady = false;

    public static AdManager getInstance() {
        return instance;
    }


    public static void show(Runnable onClosed) {
        AppBridge.showAd(onClosed);
        adReady = false;
    }

    public static void markReady() {
        adReady = true;
    }

}
