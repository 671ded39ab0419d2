/*
 * Turns the outcome of an image host upload into three callbacks. onSuccess fires for a 2xx
 * response. onFail fires for any other response, after a toast with its HTTP code. onError fires
 * when the call itself failed, after a network error toast. Unlike MyCallback, it reads no body
 * fields.
 */
package com.dorridor.network;

import android.content.Context;

import com.dorridor.comm.Util;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback of an image host upload: onSuccess with a 2xx response, onFail with any other, onError
 * when the call failed.
 */
public abstract class OSSCallback implements Callback<ResponseBody> {
    /**
     * Used only for showing toasts.
     */
    protected Context context;

    public OSSCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Looks only at the HTTP status; the body is left to the subclass.
        if (response.isSuccessful()) {
            onSuccess(response);
        } else {
            // The toast shows the status code, for example 403.
            Util.showMsg(context, "上传失败：" + response.code());
            onFail(response);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Uses the throwable's message, which may be null.
        Util.showMsg(context, "网络错误：" + t.getMessage());
        onError(t);
    }

    public abstract void onSuccess(Response response);

    public abstract void onFail(Response response);

    public abstract void onError(Throwable t);
}
