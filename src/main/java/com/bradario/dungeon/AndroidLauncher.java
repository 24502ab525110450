/*
 * Android activity that hosts the libGDX game and serves as its link to platform services.
 * onCreate hands itself to DungeonGame, so the game's AppBridge calls for analytics, rewarded ads
 * and purchases come back into the overrides at the end of this class. Those overrides forward to
 * FlurryAgent, UnityAds and BillingHelper. Lifecycle callbacks keep the services in step: Flurry
 * sessions follow onStart and onStop, the push receiver is registered in onCreate and removed in
 * onDestroy, and activity results go to billing.
 */
package com.bradario.dungeon;

import android.Manifest.permission;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.abc.abc.getui.IntentService;
import com.abc.abc.getui.MyReceiver;
import com.abc.abc.getui.PushService;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.bradario.dungeon.common.AppBridge;
import com.bradario.dungeon.ui.ads.AdManager;
import com.bradario.stickmanheroesmod.R;
import com.flurry.android.FlurryAgent;
import com.igexin.sdk.PushManager;
import com.savegame.SavesRestoring;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class AndroidLauncher extends AndroidApplication implements AppBridge.BridgeHost {

    /**
     * Set in initServices during onCreate. onDestroy, onActivityResult and purchase use it without
     * a null check, so they need onCreate to have run first.
     */
    private BillingHelper billing;
    private AdsListener adsListener = new AdsListener();
    private MyReceiver myReceiver;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
        // Runs before super.onCreate, ahead of all game and service setup.
        SavesRestoring.DoSmth(this);
		super.onCreate(savedInstanceState);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useImmersiveMode = true;
		// Passing this activity to DungeonGame makes it the AppBridge host, so the game's bridge
		// calls land in logEvent, showAd, isAdReady and purchase below.
		initialize(new DungeonGame(this), config);

        initServices();
        checkPermission();
        initGeTui();


	}

    private void initServices() {

        //flurry
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .build(this,getString(R.string.flurry_id));

        //unity ads
        UnityAds.initialize(this, getString(R.string.unity_id), adsListener);
        UnityAds.setListener(adsListener);

        //billing
        billing = new BillingHelper(this);
    }

    /**
     * The receiver listens on the local broadcast manager for this action with the default
     * category, and onDestroy unregisters it. The two PushManager calls get the application
     * context rather than the activity.
     */
    public void initGeTui() {
        myReceiver = new MyReceiver(this);
        IntentFilter filter = new IntentFilter("com.abc.abc.getui.BROADCAST");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiver, filter);

        PushManager.getInstance().initialize(this.getApplicationContext(), PushService.class);

        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), IntentService.class);
    }

    /**
     * Leaving out super skips the default back handling, so the back key does not finish the
     * activity.
     */
    @Override
    public void onBackPressed() {
        // back button is disabled
    }

    @Override
    public void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this);
    }

    /**
     * Runtime permission requests exist only from API 23 (M), so older devices skip this block.
     * Each permission is checked in turn, and any one that is not granted triggers a request for
     * the whole array with request code 1.
     */
    public void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // We don't have permission so prompt the user
            String[] s = {
                    permission.READ_PHONE_STATE,
                    permission.WRITE_EXTERNAL_STORAGE
            };
            for (int i = 0; i < s.length; i++) {
                if (ContextCompat.checkSelfPermission(this, s[i]) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                            this,
                            s,
                            1
                    );
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onDestroy() {
        // The receiver from initGeTui is removed first. billing.asElite then calls the processor's
        // c() when a processor exists, before the activity is torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiver);
        billing.asElite();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        billing.handleActivityResult(requestCode, resultCode, data);
    }

    //AppBridge from here
    @Override
    public void logEvent(String eventName) {
        FlurryAgent.logEvent(eventName);
    }

    //ad
    @Override
    public void showAd(Runnable callback) {
        // If no ad is ready, the callback is dropped and never runs. Otherwise it is parked on
        // adsListener, and onUnityAdsFinish decides whether it fires.
        if (UnityAds.isReady()) {
            adsListener.setCallback(callback);
            UnityAds.show(this, "rewardedVideo");
        }
    }

    @Override
    public boolean isAdReady() {
        return UnityAds.isReady();
    }


    //purchases
    @Override
    public void purchase(String sku) {
        billing.setMapPointId(sku);
    }

    /**
     * Only the finish and ready events do anything here. callback holds at most one pending
     * reward, and a second showAd before the finish replaces the first.
     */
    private class AdsListener implements IUnityAdsListener {
        Runnable callback;

        public void setCallback(Runnable callback) {
            this.callback = callback;
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

        }

        @Override
        public void onUnityAdsStart(String s) {
        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
            // The reward runs only when the finish state is COMPLETED, so skipped or failed ads
            // give nothing. Clearing the callback after every finish keeps one reward from firing
            // twice.
            if (finishState == UnityAds.FinishState.COMPLETED && callback != null) {
                callback.run();
            }
            callback = null;
        }

        @Override
        public void onUnityAdsReady(String s) {
            AdManager.markReady();
        }
    }
}
