/*
 * Loads the named asset under emojis/ into a new ImageView and adds it at the centre of the
 * activity's content view. It then schedules the view's removal on the activity's handler.
 */
package app.live.video.call;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixlefen.randomcall.freetalk.LiveVideoCallActivity;

import java.io.IOException;
import java.io.InputStream;

public class ShowEmojiRunnable implements Runnable {
    public final LiveVideoCallActivity activity;
    public final String name;

    public ShowEmojiRunnable(LiveVideoCallActivity activity, int id, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void run() {
        // The emoji that the partner sent, over the remote video for two seconds.
        ImageView imageView = new ImageView(activity);
        // Try-with-resources closes the asset stream once the drawable has been decoded.
        try (InputStream in = activity.getAssets().open("emojis/" + name)) {
            imageView.setImageDrawable(Drawable.createFromStream(in, name));
        } catch (IOException e) {
            Log.e(activity.className, "emoji not found: " + name, e);
            // When the asset is missing, nothing is added to the screen and no removal is
            // scheduled.
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The 100 dp square is converted to pixels, so it keeps the same physical size on every
        // screen density.
        int size = activity.dpToPx(100);
        content.addView(imageView, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        // Each run removes its own view, so emojis that overlap each vanish on their own timer.
        activity.handler.postDelayed(() -> content.removeView(imageView), 2000);
    }
}
