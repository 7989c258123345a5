/*
 * Counts down the time spent waiting for a partner, one step per timer run. The work is posted to
 * the activity's waitingHandler, so it runs on that handler's thread.
 */
package app.live.video.call;

import android.content.Intent;
import android.text.TextUtils;

import com.ixlefen.randomcall.freetalk.Constant;
import com.ixlefen.randomcall.freetalk.LiveVideoCallActivity;
import com.ixlefen.randomcall.freetalk.LocalVideoActivity;

import java.util.TimerTask;

public class WaitingTimerTask extends TimerTask {
    public final LiveVideoCallActivity activity;

    public WaitingTimerTask(LiveVideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.waitingHandler.post(() -> {
            // The value is shown before it is decremented. For a start of 3, the runs show 3, 2, 1
            // and 0, and the run that shows 0 falls through to the branch below.
            activity.waitingTimeText.setText(String.valueOf(activity.waitingTime));
            if (activity.waitingTime > 0) {
                activity.waitingTime--;
                return;
            }
            // Nobody joined in time: play the API's video when it gives one, else keep waiting without a countdown.
            if (!activity.signallingClient.isChannelReady && Constant.videoStatus && !TextUtils.isEmpty(Constant.videoLink)) {
                // The local video opens first; then the flag and hangup end this waiting call.
                activity.startActivity(new Intent(activity, LocalVideoActivity.class).putExtra("video_link", Constant.videoLink));
                activity.isDisconnectedByUser = true;
                activity.hangup();
            } else {
                // This is reached when a partner is ready or no usable video link exists.
                activity.stopWaitingTimer();
            }
        });
    }
}
