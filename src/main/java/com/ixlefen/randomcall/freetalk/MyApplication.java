package com.ixlefen.randomcall.freetalk;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.onesignal.OneSignal;

import com.facebook.ads.AudienceNetworkAds;

/**
 * The MultiDex.install call in attachBaseContext runs before onCreate. instance stays null until onCreate.
 * Audience Network is initialised once per process, before any activity loads Facebook ads.
 */
public class MyApplication extends MultiDexApplication {

    public static MyApplication instance;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AudienceNetworkAds.initialize(this);
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
    }
}
