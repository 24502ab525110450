package com.savegame;

import android.content.Context;

/** Stand-in for the bundled save restorer, which cannot be had here: there is no bundled save to restore. */
public final class SavesRestoring {
    public static void DoSmth(Context context) {
    }
}
