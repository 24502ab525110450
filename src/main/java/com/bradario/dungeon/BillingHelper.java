/*
 * Adapter between the game and the billing processor c. setMapPointId passes a product id together
 * with the activity to the processor. The overriding a(String, h) credits the purchase through
 * ShopProducts.buy and then passes the same id to processor.c.
 */
package com.bradario.dungeon;

import android.content.Intent;

import com.b.a.a.a.c;
import com.b.a.a.a.h;
import com.bradario.dungeon.shop.ShopProducts;
import com.bradario.stickmanheroesmod.R;

public class BillingHelper implements c.b {

    //google billnig provider
    private c processor;

    private AndroidLauncher activity;


    public BillingHelper(AndroidLauncher activity) {
        this.activity = activity;
        processor = new c(activity, activity.getString(R.string.google_license_key),this);
    }



    public void setMapPointId(String id) {
        processor.a(activity,id);
    }

    @Override
    public void a(String purchaseId, h details) {
        // ShopProducts.buy runs before processor.c, so the product is granted ahead of that second
        // processor call.
        ShopProducts.buy(purchaseId);
        processor.c(purchaseId);
    }

    @Override
    public void a() {
        //ignore
    }

    @Override
    public void a(int errorCode,Throwable error) {
        //ignore
    }

    @Override
    public void b() {
        //ignore
    }

    public void asElite() {
        if (processor != null) {
            processor.c();
        }
    }

    protected boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return processor.a(requestCode, resultCode, data);
    }
}
