package com.igexin.sdk;

import android.content.Context;

/** Stand-in for the Getui push SDK (not to be had here): no push service is started. */
public final class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> serviceClass) {
    }

    public void registerPushIntentService(Context context, Class<?> serviceClass) {
    }
}
