package common.freetalk.app.components;

import android.util.Log;

import c.c.b.d.b0.RewardedVideoListener;

import com.ixlefen.randomcall.freetalk.VideoCallActivity;

/**
 * Logs what IronSource tells VideoCallActivity about its rewarded video ad.
 */
public class VideoCallIronSourceListener implements RewardedVideoListener {

    /**
     * The tag is this class's simple name. Its log lines are therefore filed under the listener
     * itself, while the start-screen listener uses its activity's tag.
     */
    public static final String TAG = VideoCallIronSourceListener.class.getSimpleName();

    public final VideoCallActivity activity;

    public VideoCallIronSourceListener(VideoCallActivity activity) {
        this.activity = activity;
    }

    /**
     * Each availability change becomes one debug line, with the new value appended as true or
     * false.
     */
    @Override
    public void onRewardedVideoAvailabilityChanged(boolean available) {
        Log.d(TAG, "Rewarded video available: " + available);
    }
}
