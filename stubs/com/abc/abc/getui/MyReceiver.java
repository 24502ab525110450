package com.abc.abc.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Stand-in for the Getui push receiver (the push SDK is not to be had here): it ignores what it receives. */
public class MyReceiver extends BroadcastReceiver {
    public MyReceiver(Context context) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
