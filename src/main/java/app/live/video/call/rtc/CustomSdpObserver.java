/*
 * SDP observer that logs successful creation and setting of session descriptions under the tag it
 * was built with. It forwards nothing further.
 */
package app.live.video.call.rtc;

import android.util.Log;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

public class CustomSdpObserver implements SdpObserver {
    public final String logTag;

    public CustomSdpObserver(String logTag) {
        this.logTag = logTag;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        Log.d(logTag, "onCreateSuccess() called with: sessionDescription = [" + sessionDescription + "]");
    }

    @Override
    public void onSetSuccess() {
        Log.d(logTag, "onSetSuccess() called");
    }
}
