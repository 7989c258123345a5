package com.ixlefen.randomcall.freetalk;

import android.content.Context;

import b.t.a_2;
import b.t.b_2;

import c.g.e2;

import com.facebook.ads.AudienceNetworkAds;

/**
 * The a_2.f call in attachBaseContext runs before onCreate. instance stays null until onCreate.
 * Audience Network is initialised once per process, before any activity loads Facebook ads.
 */
public class MyApplication extends b_2 {

    public static MyApplication instance;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        a_2.f(this);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AudienceNetworkAds.initialize(this);
        e2.y(e2.p.VERBOSE, e2.p.NONE);
    }
}
