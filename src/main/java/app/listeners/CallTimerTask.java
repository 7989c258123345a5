/*
 * Counts call time for LocalVideoActivity, one second per run of this TimerTask. Each run posts to
 * activity.handler, which adds one to elapsedSeconds and writes the total to durationText as
 * hh:mm:ss.
 */
package app.listeners;

import com.ixlefen.randomcall.freetalk.LocalVideoActivity;

import java.util.Locale;
import java.util.TimerTask;

public class CallTimerTask extends TimerTask {

    public final LocalVideoActivity activity;

    public CallTimerTask(LocalVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // run() is called on the Timer's own thread, so the counter update and setText are posted
        // through activity.handler instead of running here.
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                activity.elapsedSeconds++;
                long elapsed = activity.elapsedSeconds;

                // elapsed seconds shown as hh:mm:ss
                int seconds = (int) elapsed % 60;
                long totalMinutes = (elapsed - seconds) / 60L;
                long minutes = totalMinutes % 60L;
                // Example: 3725 gives seconds 5, totalMinutes 62, minutes 2 and hours 1, shown as
                // 01:02:05. Hours never wrap, so past 99 they print with more than two digits.
                long hours = (totalMinutes - minutes) / 60L;

                activity.durationText.setText(String.format(Locale.getDefault(), "%02d", hours) + ":"
                        + String.format(Locale.getDefault(), "%02d", minutes) + ":"
                        + String.format(Locale.getDefault(), "%02d", seconds));
            }
        });
    }
}
