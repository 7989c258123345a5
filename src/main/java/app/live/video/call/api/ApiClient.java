package app.live.video.call.api;

import android.os.Handler;
import android.os.Looper;

import com.ixlefen.randomcall.freetalk.Constant;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's REST client, built on the API address from the settings; answers reach the main thread.
 */
public class ApiClient {

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(Constant.getApiUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
