/*
 * Retrofit definitions for the app's three form-encoded POST calls: registering a user, asking for
 * a call partner and blocking a user. Each method returns a Call that the caller must enqueue or
 * execute.
 */
package app.live.video.call.api;

import com.ixlefen.randomcall.freetalk.retromodel.RegisterModel;
import com.ixlefen.randomcall.freetalk.retromodel.VideoCallUserModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {

    @FormUrlEncoded
    @POST("register")
    Call<RegisterModel> registerUser(@Field("name") String name, @Field("user_id") String userId);

    @FormUrlEncoded
    @POST("call_user")
    Call<VideoCallUserModel> getCallUser(@Field("user_id") String userId, @Field("device_id") String deviceId, @Field("nickname") String nickname);

    /**
     * The reply to a block is parsed as a VideoCallUserModel.
     */
    @FormUrlEncoded
    @POST("block_user")
    Call<VideoCallUserModel> blockUser(@Field("user_id") String userId, @Field("blocked_user_id") String blockedUserId);
}
