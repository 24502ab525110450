/*
 * Runs the Android launcher through its whole activity lifecycle under Robolectric and checks the
 * bridge it installs. The test covers the permissions the launcher asks for and calls to ads,
 * events and purchases that must not fail. It also checks that the ads listener feeds AdManager
 * and that back leaves the activity open.
 */
package com.bradario.dungeon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.bradario.dungeon.common.AppBridge;
import com.bradario.dungeon.ui.ads.AdManager;
import com.unity3d.ads.IUnityAdsListener;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    @Test
    public void launcherRunsThroughTheStandInsFromCreateToDestroy() throws Exception {
        // Keeps libGDX from loading native libraries, which the JVM test run cannot use.
        GdxNativesLoader.disableNativesLoading = true;
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        AndroidLauncher launcher = controller.get();

        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                Shadows.shadowOf(launcher).getLastRequestedPermission().requestedPermissions);
        assertTrue(Arrays.asList(launcher.getPackageManager().getPackageInfo(launcher.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions).contains(Manifest.permission.VIBRATE));
        assertFalse(AppBridge.isAdReady());
        // The callback fails the test if showAd runs it during this call.
        AppBridge.showAd(() -> { throw new AssertionError("no ad is ever shown"); });
        AppBridge.logEvent("test event");
        AppBridge.purchase("bitcoin5k");

        // The listener is private, so reflection reaches it to report a ready ad.
        Field listener = AndroidLauncher.class.getDeclaredField("adsListener");
        listener.setAccessible(true);
        ((IUnityAdsListener) listener.get(launcher)).onUnityAdsReady("rewardedVideo");
        Field ready = AdManager.class.getDeclaredField("adReady");
        ready.setAccessible(true);
        assertTrue(ready.getBoolean(null));

        launcher.onBackPressed();
        assertFalse(launcher.isFinishing());
        controller.pause().stop().destroy();
        // False means no receiver is still registered for this action once the activity is
        // destroyed.
        assertFalse(LocalBroadcastManager.getInstance(launcher).sendBroadcast(new Intent("com.abc.abc.getui.BROADCAST")));
    }
}
