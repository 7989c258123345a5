/*
 * Retrofit callback for a registration request made from VideoCallActivity. It stores the returned
 * RegisterModel in the shared static Constant.currentUser.
 */
package app.listeners;

import com.ixlefen.randomcall.freetalk.Constant;
import com.ixlefen.randomcall.freetalk.VideoCallActivity;
import com.ixlefen.randomcall.freetalk.retromodel.RegisterModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterResponseHandler implements Callback<RegisterModel> {

    public final VideoCallActivity activity;

    public RegisterResponseHandler(VideoCallActivity activity) {
        this.activity = activity;
    }

    /**
     * Every call replaces Constant.currentUser with response.body().
     */
    @Override
    public void onResponse(final Call<RegisterModel> call, final Response<RegisterModel> response) {
        // Retrofit calls onResponse for error statuses too, and then body() is null. A non-success
        // HTTP reply therefore sets currentUser to null instead of keeping the old value.
        Constant.currentUser = response.body();
    }

    /**
     * Left empty, so Constant.currentUser keeps its earlier value.
     */
    @Override
    public void onFailure(final Call<RegisterModel> call, final Throwable t) {
    }
}
