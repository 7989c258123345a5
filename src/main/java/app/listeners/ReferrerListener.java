package app.listeners;

import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse;
import com.android.installreferrer.api.InstallReferrerStateListener;

import com.ixlefen.randomcall.freetalk.Constant;
import com.ixlefen.randomcall.freetalk.VideoCallActivity;

public class ReferrerListener implements InstallReferrerStateListener {

    public final VideoCallActivity activity;

    public ReferrerListener(VideoCallActivity activity) {
        this.activity = activity;
    }

    /**
     * OK and FEATURE_NOT_SUPPORTED both mark the referrer as checked. SERVICE_UNAVAILABLE and any unlisted code leave the
     * saved flag unchanged.
     */
    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        switch (responseCode) {
            case InstallReferrerResponse.OK:
                // Connection established
                Log.d("Install_Reffer"," Connection established" );
                Constant.setReferrerChecked(activity,true);

                break;
            case InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                // API not available on the current Play Store app
                Log.d("Install_Reffer"," API not available on the current Play Store app." );
                Constant.setReferrerChecked(activity,true);

                break;
            case InstallReferrerResponse.SERVICE_UNAVAILABLE:
                // Connection couldn't be established
                Log.d("Install_Reffer"," Connection couldn't be established." );
                break;
        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
    }
}
