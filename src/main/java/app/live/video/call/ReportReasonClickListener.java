/*
 * Handles a tap on a report reason: it logs the chosen reason, looked up by index in items, and
 * then calls the activity's blockUser.
 */
package app.live.video.call;

import android.content.DialogInterface;
import android.util.Log;

import com.ixlefen.randomcall.freetalk.LiveVideoCallActivity;

public class ReportReasonClickListener implements DialogInterface.OnClickListener {
    public final LiveVideoCallActivity activity;
    public final CharSequence[] items;

    public ReportReasonClickListener(LiveVideoCallActivity activity, CharSequence[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the index of the tapped row, so items must be the same array, in the same
        // order, that the dialog lists.
        Log.d(activity.className, "User reported: " + items[which]);
        activity.blockUser();
    }
}
