/*
 * Lets the user name and photograph a new map marker, then returns the saved marker's coordinates
 * and id to the caller. onCreate starts location updates and opens TakePhotoActivity right away.
 * onActivityResult then stores the photo path in filePath and shows the photo, while
 * onLocationChanged keeps lat and lng current. Submitting chains four asynchronous steps: fetch an
 * upload token, compress the photo, post it as multipart form data to the image host, and create
 * the marker with the token's filename and the current coordinates. doingDialog is shown before
 * the chain and dismissed by the final success and by each failure callback.
 */
package com.dorridor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dorridor.R;
import com.dorridor.comm.GlideApp;
import com.dorridor.comm.ImageUtil;
import com.dorridor.comm.Util;
import com.dorridor.network.MyCallback;
import com.dorridor.network.OSSApiService;
import com.dorridor.network.OSSCallback;
import com.dorridor.network.result.MarkerInfoResult;
import com.dorridor.network.result.UploadTokenResult;
import com.umeng.socialize.utils.ContextUtil;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MarkerCreateActivity extends BaseActivity implements AMapLocationListener {
    private AMapLocationClient mlocationClient;

    /**
     * Updated by onLocationChanged on each successful fix; both stay 0 until the first fix
     * arrives, and CreateMarker sends whatever they hold once the upload completes.
     */
    double lat =0;
    double lng=0;

    @BindView(R.id.etName)
    protected EditText etName;

    @BindView(R.id.imgBg)
    protected ImageView imgBg;

    public static final int CODE=783;
    /**
     * Null until the photo screen returns RESULT_OK; CreateMarker refuses to upload while it is
     * empty.
     */
    String filePath;

    /**
     * Serves only the file upload to the image host; the token and marker requests go through api.
     */
    OSSApiService ossApi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marker_create);
        ButterKnife.bind(this);

        // mkdirs creates the temp folder under the cache path, plus any missing parents, when it
        // is absent.
        File mCameraImageFile =new File(Util.getCachePath(ContextUtil.getContext()), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!mCameraImageFile.getParentFile().exists()) {
            mCameraImageFile.getParentFile().mkdirs();
        }

        // At BODY level, headers and bodies of requests and responses sent through this client are
        // written under the RetrofitLog tag.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.i( "RetrofitLog", "======> " + message );
            }
        } );

        interceptor.setLevel( HttpLoggingInterceptor.Level.BODY );

        client = new OkHttpClient.Builder()
                .addInterceptor(interceptor).build();

        // Retrofit rejects a base URL whose path does not end in a slash, so the imghost string
        // must end with one.
        Retrofit retrofitOSS = new Retrofit.Builder()
                .baseUrl(getString(R.string.imghost))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // The proxy's method signatures decide how Upload's form parts are sent to the image host.
        ossApi = retrofitOSS.create(OSSApiService.class);


        //声明AMapLocationClient类对象
        mlocationClient = new AMapLocationClient(this);
        //声明AMapLocationClientOption对象
        AMapLocationClientOption mLocationOption = null;
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();

        // The photo screen opens as soon as the activity is created; its result comes back through
        // onActivityResult with request code 528.
        Intent intent=new Intent(context,TakePhotoActivity.class);
        startActivityForResult(intent,528);
    }

    @OnClick(R.id.txtSubmit)
    void CreateMarker(){

        final String name =etName.getText().toString();

        // When Util.isNullOrEmpty(name) is true, the click returns silently; a missing photo gets
        // a message instead.
        if(!Util.isNullOrEmpty(name))
        {
            if(Util.isNullOrEmpty(filePath)){
                Util.showMsg(getApplicationContext(),"请先拍摄照片");
                return;
            }

            // From here on, every ending branch has to dismiss the dialog, or it stays on screen.
            doingDialog.show();

            // Declared final so the nested callbacks can reuse the same Bearer header for the
            // marker request after the upload.
            final String authorization = "Bearer "+Util.getUserData(getApplicationContext(),"token");

            // The token response supplies access_id, policy, signature and filename. All four go
            // with the upload, and filename is also sent as the marker's image name.
            api.GetOSSToken(authorization,"jpg","marker").enqueue(new MyCallback<UploadTokenResult>(getApplicationContext()){
                @Override
                protected void onSuccess(final UploadTokenResult ret) {

                    // The upload starts only inside the compression callback and reads the file at
                    // filePath afresh, after compression has run.
                    ImageUtil.compressImage(filePath, 100, new ImageUtil.OnCompressListener() {
                        @Override
                        public void onSuccess() {
                            // 创建 RequestBody，用于封装构建RequestBody
                            File file = new File(filePath);
                            RequestBody requestFile =  RequestBody.create(MediaType.parse("multipart/form-data"), file);
                            // MultipartBody.Part，这里的partName是用file
                            MultipartBody.Part body =  MultipartBody.Part.createFormData("file", file.getName(), requestFile);

                            ossApi.Upload(Util.createFormBody(ret.data.access_id),Util.createFormBody(ret.data.policy),Util.createFormBody(ret.data.signature),Util.createFormBody(ret.data.filename), body).enqueue(new OSSCallback(getBaseContext()){

                                @Override
                                public void onSuccess(Response response) {
                                    // Only 204 counts as success. Any other code, 200 included,
                                    // takes the else branch, dismisses the dialog and skips marker
                                    // creation.
                                    if (response.code() == 204) {
                                        // lat and lng are read at this point, after the upload, so
                                        // the marker gets the fix current now rather than at the
                                        // moment the button was pressed.
                                        api.CreateMarker(authorization,name,lat,lng,ret.data.filename).enqueue(new MyCallback<MarkerInfoResult>(getApplicationContext()){

                                            @Override
                                            protected void onSuccess(MarkerInfoResult entity) {
                                                doingDialog.dismiss();

                                                Util.showMsg(getApplicationContext(),"创建标记成功");
                                                Intent intent=new Intent();
                                                // The caller receives the coordinates stored for
                                                // the new marker, plus its id.
                                                intent.putExtra("lat",entity.data.lat);
                                                intent.putExtra("lng",entity.data.lng);
                                                intent.putExtra("id",entity.data.id);
                                                // The result is set before finish so the caller
                                                // receives RESULT_OK with these extras.
                                                setResult(RESULT_OK,intent);
                                                finish();
                                            }

                                            @Override
                                            protected void onFail(MarkerInfoResult entity) {
                                                doingDialog.dismiss();
                                            }

                                            @Override
                                            protected void onError(Throwable t) {
                                                doingDialog.dismiss();
                                            }
                                        });

                                    } else {
                                        doingDialog.dismiss();
                                        Toast.makeText(getApplicationContext(), "头像上传失败！", Toast.LENGTH_LONG).show();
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
                protected void onFail(UploadTokenResult entity) {
                    doingDialog.dismiss();
                }

                @Override
                protected void onError(Throwable t) {
                    doingDialog.dismiss();
                }
            });

        }
    }

    @OnClick(R.id.imgBack)
    void Back(){
        // Reopens the photo screen: a new photo replaces filePath and the preview. Cancelling
        // there closes this activity too, because onActivityResult finishes on any result other
        // than RESULT_OK.
        Intent intent=new Intent(context,TakePhotoActivity.class);
        startActivityForResult(intent,528);
    }

    @OnClick(R.id.imgClose)
    void Close(){
        // Tells the caller that no marker was created.
        setResult(RESULT_CANCELED);
        finish();
    }

    @OnClick(R.id.imgBg)
    void closeInput(){
        // Tapping the background photo hides the keyboard that was opened for etName.
        Util.collapseSoftInputMethod(ContextUtil.getContext(),etName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // requestCode is not checked, so every RESULT_OK is read as a photo path and every other
        // result finishes the activity.
        if(resultCode==RESULT_OK){
            filePath = data.getStringExtra("path");
            GlideApp.with(this).load(filePath).into(imgBg);
        }
        else
        {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The client is created in onCreate; stopLocation and then onDestroy end the 2000 ms
        // updates started there.
        if (null != mlocationClient) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Error code 0 means the fix succeeded. On any other code, lat and lng keep their last
            // values and the error text is shown, which at the 2000 ms interval can repeat about
            // every two seconds while failures last.
            if (aMapLocation.getErrorCode() == 0) {

                lat =aMapLocation.getLatitude();
                lng= aMapLocation.getLongitude();
            } else {
                Util.showMsg(context,aMapLocation.getErrorInfo());
            }
        }
    }
}
