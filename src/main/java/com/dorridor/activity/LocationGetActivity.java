/*
 * Decides where the app goes after launch while a loading animation plays. After a permission
 * check through the dispatcher, it reads the saved login from the "user" preferences. An unexpired
 * token leads to a user-info request, then an IM login, then a single location fix that opens
 * MainActivity with the coordinates. An expired token goes to LoginActivity and a failed user-info
 * request to StartupActivity. The startTime set in onCreate is shared with the location callback
 * to keep the loader visible at least 3 seconds, and mLocationClient is created in getLocation and
 * released in onDestroy.
 */
package com.dorridor.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.dorridor.R;
import com.dorridor.comm.GlideApp;
import com.dorridor.comm.Util;
import com.dorridor.network.MyCallback;
import com.dorridor.network.result.UserInfoResult;
import com.umeng.analytics.MobclickAgent;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class LocationGetActivity extends BaseActivity {

    @BindView(R.id.imgLoading)
    ImageView imgLoading;

    /**
     * Stays null until getLocation runs, which is why onDestroy checks it.
     */
    AMapLocationClient mLocationClient = null;
    /**
     * Set once in onCreate and subtracted from the current time when the location arrives.
     */
    long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_get);
        ButterKnife.bind(this);

        GlideApp.with(this).load(R.mipmap.img_location_loading).into(imgLoading);

        // 开始加载
        startTime = System.currentTimeMillis();
        // 获取用户信息
        LocationGetActivityPermissionsDispatcher.getUserInfoWithCheck(this);
    }

    /**
     * Reached only through the dispatcher once storage-read and camera permissions are held; if
     * they are refused, this class takes no further step.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void getUserInfo() {
        final SharedPreferences sp = getSharedPreferences("user", Activity.MODE_PRIVATE);
        if (sp != null) {
            // A missing key reads as 0, which the check below treats as having no valid token.
            long tokenExpTime = sp.getLong("tokenExpTime", 0);
            long now = System.currentTimeMillis();
            // token没过期
            if (tokenExpTime > 0 && now < tokenExpTime) {
                doingDialog.show();
                // The stored token is sent as a bearer value together with the stored user id, and
                // each of the three callbacks dismisses the dialog.
                api.GetUserInfoById("Bearer " + sp.getString("token", ""), sp.getInt("id", 0)).enqueue(new MyCallback<UserInfoResult>(context) {
                    @Override
                    public void onSuccess(UserInfoResult result) {
                        doingDialog.dismiss();

                        // 自动登录IM系统
                        MobclickAgent.onProfileSignIn(sp.getString("mobile", ""));
                        // Kept final so the IM callbacks below can put it in their log lines.
                        final String imid = sp.getString("netease_id", "");
                        String imtoken = sp.getString("netease_token", "");
                        LoginInfo info = new LoginInfo(imid, imtoken);
                        // Only a successful IM login moves on to locating; a failure or an
                        // exception both send the user back to LoginActivity.
                        RequestCallback<LoginInfo> callback = new RequestCallback<LoginInfo>() {
                            @Override
                            public void onSuccess(LoginInfo param) {
                                // 获取用户当前定位
                                LocationGetActivityPermissionsDispatcher.getLocationWithCheck(LocationGetActivity.this);
                                Util.writeLog(context, "im", "登录网易IM成功（" + imid + "）");
                            }
                            @Override
                            public void onFailed(int code) {
                                Util.writeLog(context, "im", "网易云IM登录失败（" + imid + "）");
                                showMsg("登录失败、请检查网络");
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                            @Override
                            public void onException(Throwable exception) {
                                Util.writeLog(context, "im", "网易云IM登录失败（" + imid + "）：" + exception.getMessage());
                                showMsg("登录失败、请检查网络");
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        };
                        NIMSDK.getAuthService().login(info)
                                .setCallback(callback);
                    }

                    // A server-side failure goes to StartupActivity, while a network error in
                    // onError goes to LoginActivity instead.
                    @Override
                    public void onFail(UserInfoResult result) {
                        doingDialog.dismiss();
                        // 到启动页
                        Intent intent = new Intent(context, StartupActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    protected void onError(Throwable e) {
                        doingDialog.dismiss();
                        // 网络错误，到登录页
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            } else {
                // token过期，到登录页
                new Handler().postDelayed(new Runnable() {
                    // Runs after 2000 ms, so the loading image stays up briefly before the login
                    // screen opens.
                    @Override
                    public void run() {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, 2000);
            }
        } else {
            // 没有登录信息，到启动页
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(context, StartupActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, 2000);
        }
    }

    /**
     * Needs location, storage and phone-state permissions; as with getUserInfo, a refusal leaves
     * this step unrun.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    void getLocation() {
        // 创建AMapLocationClient类对象
        mLocationClient = new AMapLocationClient(getApplicationContext());

        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();

        // 设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocationLatest(true);
        mLocationClient.setLocationOption(mLocationOption);

        // 设置定位监听
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(final AMapLocation amapLocation) {
                if (amapLocation != null) {
                    // Error code 0 means a valid fix; any other code only shows the error text,
                    // and nothing here retries.
                    if (amapLocation.getErrorCode() == 0) {
                        // 定位成功，加载页至少显示3秒
                        Log.d(getClass().getSimpleName(), "定位坐标：" + amapLocation.getLongitude() + "," + amapLocation.getLatitude());
                        // Example: a fix arriving 1200 ms after startTime gives 3000 - 1200 = 1800
                        // ms of extra wait; one arriving at 3500 ms gives -500, so go runs at
                        // once.
                        final long delay = 3000 - (System.currentTimeMillis() - startTime);
                        if (delay > 0) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    go(amapLocation.getLatitude(), amapLocation.getLongitude());
                                }
                            }, delay);
                        } else {
                            go(amapLocation.getLatitude(), amapLocation.getLongitude());
                        }
                    } else {
                        showMsg(amapLocation.getErrorInfo());
                    }
                }
            }
        });

        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * Hands the coordinates and two true flags to MainActivity and finishes, so back does not
     * return to this loader.
     */
    private void go(double lat, double lng) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        intent.putExtra("follow", true);
        intent.putExtra("updateUser", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets the dispatcher rerun getUserInfo or getLocation once the user grants the
        // requested permissions.
        LocationGetActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            // Stops updates and frees the client; the null guard covers the case where getLocation
            // never ran.
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }
}
