/*
 * Tells whether the device has a network by asking ConnectivityManager for the active network.
 */
package common.freetalk.app.components;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetUtils {

    public final Context context;

    public InternetUtils(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A missing active network counts as offline. The onboarding and call tests rely on this
        // when they set the active network to null to force the offline branches.
        return network != null && network.isConnectedOrConnecting();
    }
}
