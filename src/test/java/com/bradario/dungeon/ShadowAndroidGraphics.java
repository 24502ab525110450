package com.bradario.dungeon;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Robolectric has no EGL: the launcher's GL check answers yes, and the GL surface never comes. */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        // Answered without querying anything, as no GL context exists here to ask.
        return true;
    }
}
