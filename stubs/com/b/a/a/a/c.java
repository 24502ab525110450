package com.b.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the in-app billing processor. There is no store behind it: every purchase stays unpaid,
 * so the handler's a(String, h) is never called and no product is granted.
 */
public class c {
    /** Billing callbacks: a(id, details) purchased, a() history restored, a(code, error) error, b() initialized. */
    public interface b {
        void a(String productId, h details);

        void a();

        void a(int errorCode, Throwable error);

        void b();
    }

    public c(Context context, String licenseKey, b handler) {
    }

    /** Starts a purchase; it never goes through. */
    public boolean a(Activity activity, String productId) {
        return false;
    }

    /** Consumes a purchase; there is none. */
    public boolean c(String productId) {
        return false;
    }

    /** Releases the processor. */
    public void c() {
    }

    /** No activity result belongs to this processor. */
    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
