package com.dorridor.network;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The image host, relative to the imghost string: a form upload signed with a policy that GetOSSToken issued.
 */
public interface OSSApiService {

    @Multipart
    @POST("upload")
    Call<ResponseBody> Upload(@Part("OSSAccessKeyId") RequestBody accessId, @Part("policy") RequestBody policy,
                              @Part("Signature") RequestBody signature, @Part("key") RequestBody key,
                              @Part MultipartBody.Part file);
}
