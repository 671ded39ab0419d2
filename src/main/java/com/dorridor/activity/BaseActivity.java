/*
 * Gives every screen the same setup in onCreate: it stores the activity as context, creates the
 * blocking dialog, then builds an OkHttp client with request logging and a Retrofit ApiService on
 * the apihost string resource. Subclasses use api for calls, client to build further Retrofit
 * instances, and showMsg and getColorNew as shortcuts.
 */
package com.dorridor.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.dorridor.R;
import com.dorridor.control.DoingDialog;
import com.dorridor.control.MyToast;
import com.dorridor.network.ApiService;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of every activity. The context, the api, its client and the blocking dialog are ready
 * before a subclass's setContentView, which comes after super.onCreate.
 */
public class BaseActivity extends FragmentActivity {

    protected Context context;
    protected ApiService api;
    protected OkHttpClient client;
    protected DoingDialog doingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        doingDialog = new DoingDialog(this);
        // This runs inside super.onCreate, so api and client exist before any subclass code that
        // follows it. A new client is built for each activity instance.
        initApi();
    }

    void initApi() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(
                new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        Log.i("RetrofitLog", "======> " + message);
                    }
                });
        // 设定日志拦截器（不输出请求头，避免令牌写入日志）
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Subclasses reuse this client, for example UpdateUserLogoActivity for its image-host
        // Retrofit, so the same logging applies there too.
        client = new OkHttpClient.Builder().addInterceptor(loggingInterceptor).build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.apihost))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        api = retrofit.create(ApiService.class);
    }

    public void showMsg(String msg) {
        MyToast.showMsg(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * Resolves the colour resource against this activity's context through ContextCompat.
     */
    public int getColorNew(int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
