// Replacement for UniversalVideoView (no registry serves it): a SurfaceView that plays one uri with android.media.MediaPlayer.
// A playing error tells the user and runs the completion listener; leaving the window releases the player.
package com.universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.io.IOException;

public class UniversalVideoView extends SurfaceView implements SurfaceHolder.Callback {

    // The activity implements it; it asks for nothing.
    public interface h_2 {
    }

    public MediaPlayer g;
    // Current and target state: -1 error, 0 idle, 1 preparing, 3 playing.
    public int d, e;
    public Uri uri;
    public MediaPlayer.OnCompletionListener completion;

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
    }

    public void setVideoViewCallback(h_2 callback) {
    }

    // Starts playing: the player starts once it is prepared, and draws once the surface exists.
    public void j() {
        g = new MediaPlayer();
        e = 3;
        try {
            g.setDataSource(getContext(), uri);
            g.setOnPreparedListener(mp -> {
                mp.start();
                d = 3;
            });
            g.setOnErrorListener((mp, what, extra) -> {
                release();
                d = e = -1;
                Toast.makeText(getContext(), "Can't play this video.", Toast.LENGTH_LONG).show();
                if (completion != null) completion.onCompletion(mp);
                return true;
            });
            g.prepareAsync();
            d = 1;
        } catch (IOException ex) {
            d = e = -1;
        }
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completion = listener;
        g.setOnCompletionListener(listener);
    }

    // Stops and releases the player, as a video view does when its surface goes.
    public void release() {
        if (g != null) {
            g.reset();
            g.release();
            g = null;
            d = e = 0;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (g != null) {
            g.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (g != null) {
            g.setDisplay(null);
        }
    }
}
