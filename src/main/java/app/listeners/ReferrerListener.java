package app.listeners;

import android.util.Log;

import c.a.a.a.c_2;

import com.ixlefen.randomcall.freetalk.Constant;
import com.ixlefen.randomcall.freetalk.VideoCallActivity;

public class ReferrerListener implements c_2 {

    public final VideoCallActivity activity;

    public ReferrerListener(VideoCallActivity activity) {
        this.activity = activity;
    }

    /**
     * Codes 0 and 2 both mark the referrer as checked. Code 1 and any unlisted code leave the
     * saved flag unchanged.
     */
    @Override
    public void a(int responseCode) {
        switch (responseCode) {
            case 0:
                // Connection established
                Log.d("Install_Reffer"," Connection established" );
                Constant.setReferrerChecked(activity,true);

                break;
            case 2:
                // API not available on the current Play Store app
                Log.d("Install_Reffer"," API not available on the current Play Store app." );
                Constant.setReferrerChecked(activity,true);

                break;
            case 1:
                // Connection couldn't be established
                Log.d("Install_Reffer"," Connection couldn't be established." );
                break;
        }
    }

    @Override
    public void b() {
    }
}
