package app.live.video.call;

import com.ixlefen.randomcall.freetalk.LiveVideoCallActivity;

import java.util.Locale;
import java.util.TimerTask;

public class CallDurationTask extends TimerTask {
    public final LiveVideoCallActivity activity;

    public CallDurationTask(LiveVideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // One run a second: the seconds of the call, shown as hh:mm:ss on the UI thread.
        activity.handler.post(() -> {
            long seconds = ++activity.callDuration;
            activity.durationText.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d",
                    seconds / 3600, seconds / 60 % 60, seconds % 60));
        });
    }
}
