// Shared part of the ad stand-ins: a load succeeds with a placeholder ad only while the device is online.
package ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class PlaceholderAds {

    // Posts loaded (online) or failed (offline) to the main looper, as an ad SDK answers a load later.
    public static void load(Context context, Runnable loaded, Runnable failed) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        new Handler(Looper.getMainLooper()).post(network != null && network.isConnected() ? loaded : failed);
    }
}
