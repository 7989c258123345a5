// Stand-in for the IronSource SDK under its shrunk name (no ad service here).
package c.c.b.d.b0;

import android.app.Activity;

public class d_2 {

    public static RewardedVideoListener rewardedVideoListener;

    // IronSource init(activity, appKey), onResume, shouldTrackNetworkState, setUserId, validateIntegration: nothing
    // to do without an ad service.
    public static void t0(Activity activity, String appKey) {
    }

    public static void J1(Activity activity) {
    }

    public static void x1(Activity activity, boolean track) {
    }

    public static void F0(String userId) {
    }

    public static void S0() {
    }

    // IronSource rewarded video listener: no rewarded ad is available here.
    public static void t1(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
        listener.onRewardedVideoAvailabilityChanged(false);
    }
}
