// Shrunk install-referrer client: hands on to com.android.installreferrer's InstallReferrerClient.
package c.a.a.a;

import android.content.Context;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

public class b_2 {

    public final Context context;

    public b_2(Context context) {
        this.context = context;
    }

    public void b(final c_2 listener) {
        InstallReferrerClient.newBuilder(context).build().startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                listener.a(responseCode);
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                listener.b();
            }
        });
    }
}
