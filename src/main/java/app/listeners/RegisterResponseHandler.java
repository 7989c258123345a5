package app.listeners;

import com.ixlefen.randomcall.freetalk.Constant;
import com.ixlefen.randomcall.freetalk.VideoCallActivity;
import com.ixlefen.randomcall.freetalk.retromodel.RegisterModel;

import k.c0;
import k.d_2;
import k.f_2;

public class RegisterResponseHandler implements f_2<RegisterModel> {

    public final VideoCallActivity activity;

    public RegisterResponseHandler(VideoCallActivity activity) {
        this.activity = activity;
    }

    /**
     * Every call replaces Constant.currentUser with response.b.
     */
    @Override
    public void a(final d_2<RegisterModel> call, final c0<RegisterModel> response) {
        Constant.currentUser = response.b;
    }

    /**
     * Left empty, so Constant.currentUser keeps its earlier value.
     */
    @Override
    public void b(final d_2<RegisterModel> call, final Throwable t) {
    }
}
