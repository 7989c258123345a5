// Stand-in for shrunk helpers: loading dialog, IronSource SDK (no ad service here).
package c.c.b.d.b0;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

public class d_2 {

    public static Dialog loadingDialog;
    public static RewardedVideoListener rewardedVideoListener;

    // Shows a short loading dialog before an interstitial.
    public static void z1(Activity activity) {
        loadingDialog = new Dialog(activity);
        loadingDialog.setContentView(new ProgressBar(activity));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    // Dismisses it.
    public static void n0(Activity activity) {
        loadingDialog.dismiss();
        loadingDialog = null;
    }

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
