/*
 * Declares the app's server calls as a Retrofit interface, with paths relative to the apihost
 * string. Each method returns a Call that the caller runs with execute or enqueue, and the
 * response body is converted into a subclass of BaseResult. The account calls (the mobile check,
 * SMS send and check, register, login and password reset) send no Authorization header. Every
 * other call takes that header, which the tests build as "Bearer " plus UserInfo.token.
 * GetOSSToken supplies the access id, policy, signature and filename that an upload to the image
 * host needs.
 */
package com.dorridor.network;

import com.dorridor.network.result.AreaResult;
import com.dorridor.network.result.BaseResult;
import com.dorridor.network.result.IMRoomResult;
import com.dorridor.network.result.MarkerCommentInfoResult;
import com.dorridor.network.result.MarkerInfoResult;
import com.dorridor.network.result.MobileDuplicateResult;
import com.dorridor.network.result.SendSMSCodeResult;
import com.dorridor.network.result.UploadTokenResult;
import com.dorridor.network.result.UserInfoResult;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The app's server API, relative to the apihost string.
 */
public interface ApiService {

    /**
     * data.dup reports whether the number already has an account; the registration test expects it
     * to be true after a successful sign-up.
     */
    @GET("user/mobile_duplicate")
    Call<MobileDuplicateResult> MobileDuplicate(@Query("mobile") String mobile);

    /**
     * On success, data is the UserInfo that carries the session token and the IM token.
     */
    @FormUrlEncoded
    @POST("user/login")
    Call<UserInfoResult> UserLogin(@Field("mobile") String mobile, @Field("password") String password);

    /**
     * code must be the SMS code from a SendSMSCode call with type "register" for the same mobile.
     */
    @FormUrlEncoded
    @POST("user/register")
    Call<UserInfoResult> UserRegister(@Field("mobile") String mobile, @Field("nickname") String nickname,
                                      @Field("password") String password, @Field("code") String code);

    /**
     * type names the purpose of the code; the tests send "register". The result carries no data,
     * only error_code and error_text.
     */
    @FormUrlEncoded
    @POST("sms/send")
    Call<SendSMSCodeResult> SendSMSCode(@Field("mobile") String mobile, @Field("type") String type);

    /**
     * Only success or a refusal comes back; there is no data.
     */
    @FormUrlEncoded
    @POST("sms/check")
    Call<BaseResult> CheckCode(@Field("mobile") String mobile, @Field("code") String code);

    /**
     * Needs an SMS code for the same mobile; a later UserLogin with the new password is how the
     * recovery test checks it.
     */
    @FormUrlEncoded
    @POST("user/reset_password")
    Call<BaseResult> ResetPassword(@Field("mobile") String mobile, @Field("password") String password,
                                   @Field("code") String code);

    /**
     * id is the numeric UserInfo.id.
     */
    @GET("user/{id}")
    Call<UserInfoResult> GetUserInfoById(@Header("Authorization") String authorization, @Path("id") int id);

    /**
     * Looks a user up by the IM account id that UserInfo.imid holds.
     */
    @GET("user/imid/{imid}")
    Call<UserInfoResult> GetUserInfoByIMId(@Header("Authorization") String authorization, @Path("imid") String imid);

    @FormUrlEncoded
    @POST("user/avatar")
    Call<UserInfoResult> UpdateAvatar(@Header("Authorization") String authorization, @Field("avatar") String avatar);

    @FormUrlEncoded
    @POST("feedback")
    Call<BaseResult> Feedback(@Header("Authorization") String authorization, @Field("content") String content);

    @FormUrlEncoded
    @POST("report")
    Call<BaseResult> ReportUser(@Header("Authorization") String authorization, @Field("user_id") int userId,
                                @Field("reason") String reason);

    /**
     * ext and type go out as query parameters; the answer feeds the policy fields of
     * OSSApiService.Upload.
     */
    @GET("oss/token")
    Call<UploadTokenResult> GetOSSToken(@Header("Authorization") String authorization, @Query("ext") String ext,
                                        @Query("type") String type);

    /**
     * data.center comes back as [longitude, latitude], not latitude first.
     */
    @GET("area")
    Call<AreaResult> GetArea(@Header("Authorization") String authorization, @Query("lat") double lat,
                             @Query("lng") double lng);

    /**
     * Returns the chat room id and the markers for a point; from and limit are passed through
     * unchanged.
     */
    @GET("area/info")
    Call<IMRoomResult> GetAreaInfoExt(@Header("Authorization") String authorization, @Query("lat") double lat,
                                      @Query("lng") double lng, @Query("from") int from, @Query("limit") int limit);

    /**
     * image is a string key on the image host; the tests pass "marker/none.jpg".
     */
    @FormUrlEncoded
    @POST("marker")
    Call<MarkerInfoResult> CreateMarker(@Header("Authorization") String authorization, @Field("name") String name,
                                        @Field("lat") double lat, @Field("lng") double lng, @Field("image") String image);

    @GET("marker/{id}")
    Call<MarkerInfoResult> GetMarkerInfo(@Header("Authorization") String authorization, @Path("id") int id);

    /**
     * Returns only success or a refusal for the marker id.
     */
    @DELETE("marker/{id}")
    Call<BaseResult> DeleteMarker(@Header("Authorization") String authorization, @Path("id") int id);

    /**
     * The path id is the marker's id; data is the new comment.
     */
    @FormUrlEncoded
    @POST("marker/{id}/comment")
    Call<MarkerCommentInfoResult> CreateMarkerComment(@Header("Authorization") String authorization, @Path("id") int id,
                                                      @Field("content") String content);
}
