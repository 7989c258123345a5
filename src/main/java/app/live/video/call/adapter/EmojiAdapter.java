/*
 * Shows one ImageView per emoji file name, decoding the bitmap from assets on every bind, and sets
 * each item's tap action according to which screen owns the adapter. The names list is fixed at
 * construction, and getItemCount follows its size.
 */
package app.live.video.call.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlefen.randomcall.freetalk.LiveVideoCallActivity;
import com.ixlefen.randomcall.freetalk.LocalVideoActivity;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * The emoji images of assets/emojis. In a live call a tap sends the emoji to the other side; in
 * LocalVideoActivity it only selects it.
 */
public class EmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Activity activity;
    public final ArrayList<String> names;

    // A null list (not loaded yet) shows nothing.
    public EmojiAdapter(Activity activity, ArrayList<String> names) {
        this.activity = activity;
        this.names = names == null ? new ArrayList<>() : names;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed; the
        // ImageView itself is the item view.
        return new RecyclerView.ViewHolder(new ImageView(activity)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageView view = (ImageView) holder.itemView;
        String name = names.get(position);
        // If the open or decode fails, the error is printed and the row keeps whatever image it
        // already had, which may come from a recycled item.
        try (InputStream in = activity.getAssets().open("emojis/" + name)) {
            view.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each bind attaches a new listener that captures this bind's position and name, so a
        // recycled view never keeps an old emoji.
        view.setOnClickListener(v -> {
            if (activity instanceof LocalVideoActivity) {
                ((LocalVideoActivity) activity).selectedEmoji = position;
            } else if (activity instanceof LiveVideoCallActivity) {
                LiveVideoCallActivity call = (LiveVideoCallActivity) activity;
                // No socket before the call has started: nothing to send to.
                if (call.signallingClient.socket != null) {
                    try {
                        JSONObject json = new JSONObject();
                        // With type "emoji", SignallingClient.onMessage on a peer running this
                        // code routes the message to onEmojiReceived.
                        json.put("type", "emoji");
                        json.put("emoji_name", name);
                        // emoji_count carries the list index, for example 3 for the fourth name.
                        json.put("emoji_count", position);
                        // The message is sent as a JSONObject. onMessage handles plain string
                        // messages separately and only acts on "got user media".
                        call.signallingClient.socket.emit("message", json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }
}
