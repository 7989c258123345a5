/*
 * Receives changes in rewarded-video availability and writes each change to the debug log under
 * StartActivity's tag. The activity is held only to supply that tag.
 */
package common.freetalk.app.components;

import android.util.Log;

import c.c.b.d.b0.RewardedVideoListener;

import com.ixlefen.randomcall.freetalk.StartActivity;

/**
 * Logs what IronSource tells StartActivity about its rewarded video ad.
 */
public class StartIronSourceListener implements RewardedVideoListener {

    public final StartActivity activity;

    public StartIronSourceListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean available) {
        Log.d(activity.tag, "Rewarded video available: " + available);
    }
}
