/*
 * Static front for platform calls. The constructor stores itself as the shared instance, and each
 * static method forwards to the BridgeHost. When the host is null the methods do nothing, and
 * isAdReady returns false.
 */
package com.bradario.dungeon.common;

/**
 * Bridge for interaction with the Android host
 */
public class AppBridge {

    /**
     * Set by the latest constructor call. The static methods read it without a null check, so an
     * AppBridge must exist before any of them is called.
     */
    static AppBridge instance;
    BridgeHost host;

    public AppBridge(BridgeHost host) {
        instance = this;
        this.host = host;
    }

    //analytics
    public static void logEvent(String eventName) {
        if (instance.host != null) {
            instance.host.logEvent(eventName);
        }
    }

    //ads
    public static void showAd(Runnable callback) {
        if (instance.host != null) {
            instance.host.showAd(callback);
        }
    }

    public static boolean isAdReady() {
        if (instance.host == null) {
            return  false;
        } else {
            return instance.host.isAdReady();
        }
    }

    //purchases
    public static void purchase(String sku) {
        if (instance.host != null) {
            instance.host.purchase(sku);
        }
    }


    public interface BridgeHost {

        void logEvent(String event);

        void showAd(Runnable callback);

        boolean isAdReady();

        void purchase(String sku);
    }
}
