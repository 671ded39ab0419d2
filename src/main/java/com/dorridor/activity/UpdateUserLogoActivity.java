/*
 * Launches TakePhotoActivity when the screen is first created and, given a photo path, runs a
 * chain of callbacks. It fetches an upload token from the api, compresses the photo, posts the
 * file at that path as multipart form data to the image host, and on a 204 reply records the
 * token's filename as the avatar. The blocking dialog is shown at the start of the chain and
 * dismissed in each failure callback and after the avatar save. A cancelled photo closes the
 * screen, and any stored avatar is shown first.
 */
package com.dorridor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorridor.R;
import com.dorridor.comm.GlideApp;
import com.dorridor.comm.ImageUtil;
import com.dorridor.comm.Util;
import com.dorridor.network.MyCallback;
import com.dorridor.network.OSSApiService;
import com.dorridor.network.OSSCallback;
import com.dorridor.network.result.UploadTokenResult;
import com.dorridor.network.result.UserInfoResult;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Takes a photo and makes it the user's avatar: upload token, compression, upload to the image
 * host, then the avatar update on the server and in the "user" preferences.
 */
public class UpdateUserLogoActivity extends BaseActivity {
    /**
     * Request code for the photo result; onActivityResult ignores any other code.
     */
    public static final int CODE = 529;

    ImageView imgLogo;
    OSSApiService ossApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_logo);
        ButterKnife.bind(this);
        // imgLogo is looked up by hand; ButterKnife's bind only wires the llBack click here.
        imgLogo = findViewById(R.id.imgLogo);

        String avatar = Util.getUserData(context, "avatar");
        if (!Util.isNullOrEmpty(avatar)) {
            GlideApp.with(this).load(Util.getFullNetworkPicUrl(context, avatar)).into(imgLogo);
        }

        // The upload goes to the image host, so it has its own Retrofit instance.
        Retrofit retrofitOSS = new Retrofit.Builder()
                .baseUrl(getString(R.string.imghost))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ossApi = retrofitOSS.create(OSSApiService.class);

        // The camera is launched only on a fresh start. After a recreation, TakePhotoActivity's
        // result still arrives with this code, and launching again would open a second camera.
        if (savedInstanceState == null) {
            Intent intent = new Intent(context, TakePhotoActivity.class);
            startActivityForResult(intent, CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CODE) {
            return;
        }
        if (resultCode == RESULT_OK) {
            // data carries the path only on RESULT_OK, because that is when TakePhotoActivity sets
            // it.
            upload(data.getStringExtra("path"));
        } else {
            finish();
        }
    }

    void upload(final String filePath) {
        doingDialog.show();
        // Read once and reused for the token call and for saveAvatar, so both requests carry the
        // same authorization.
        final String authorization = Util.getAuthorization(context);

        api.GetOSSToken(authorization, "jpg", "avatar").enqueue(new MyCallback<UploadTokenResult>(getApplicationContext()) {
            @Override
            protected void onSuccess(final UploadTokenResult ret) {
                // The nesting sets the order: the file is compressed before it is wrapped in a
                // RequestBody, and the form fields come from the token reply. The upload cannot
                // start until both are done.
                ImageUtil.compressImage(filePath, 100, new ImageUtil.OnCompressListener() {
                    @Override
                    public void onSuccess() {
                        File file = new File(filePath);
                        // The part is named "file" and carries the file's own name; the token's
                        // filename is sent as a separate form field.
                        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

                        ossApi.Upload(Util.createFormBody(ret.data.access_id), Util.createFormBody(ret.data.policy), Util.createFormBody(ret.data.signature), Util.createFormBody(ret.data.filename), body).enqueue(new OSSCallback(getApplicationContext()) {
                            @Override
                            public void onSuccess(Response response) {
                                // Only 204 counts as success; any other code that OSSCallback
                                // passes to onSuccess ends with a failure message.
                                if (response.code() == 204) {
                                    saveAvatar(authorization, ret.data.filename);
                                } else {
                                    doingDialog.dismiss();
                                    showMsg("头像上传失败！");
                                }
                            }

                            @Override
                            public void onFail(Response response) {
                                doingDialog.dismiss();
                            }

                            @Override
                            public void onError(Throwable t) {
                                doingDialog.dismiss();
                            }
                        });
                    }
                });
            }

            @Override
            protected void onFail(UploadTokenResult result) {
                doingDialog.dismiss();
            }

            @Override
            protected void onError(Throwable t) {
                doingDialog.dismiss();
            }
        });
    }

    /**
     * Records the uploaded file as the avatar on the server, then under "avatar" in the "user"
     * preferences that the main screen reads.
     */
    void saveAvatar(String authorization, final String filename) {
        api.UpdateAvatar(authorization, filename).enqueue(new MyCallback<UserInfoResult>(getApplicationContext()) {
            @Override
            protected void onSuccess(UserInfoResult result) {
                doingDialog.dismiss();
                // commit writes synchronously, so the new name is stored before the success
                // message shows.
                SharedPreferences.Editor editor = getSharedPreferences("user", MODE_PRIVATE).edit();
                editor.putString("avatar", filename);
                editor.commit();
                // Shows the new avatar here, using the same URL builder as onCreate.
                GlideApp.with(UpdateUserLogoActivity.this).load(Util.getFullNetworkPicUrl(context, filename)).into(imgLogo);
                showMsg("头像更新成功");
            }

            @Override
            protected void onFail(UserInfoResult result) {
                doingDialog.dismiss();
            }

            @Override
            protected void onError(Throwable t) {
                doingDialog.dismiss();
            }
        });
    }

    @OnClick(R.id.llBack)
    void Back() {
        finish();
    }
}
