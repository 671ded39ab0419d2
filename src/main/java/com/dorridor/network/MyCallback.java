package com.dorridor.network;

import android.content.Context;

import com.dorridor.comm.Util;
import com.dorridor.network.result.BaseResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Splits a call's outcome: onSuccess for a result the server accepted, onFail for one it refused
 * (its error_text is shown first), onError when the call itself failed.
 */
public abstract class MyCallback<T extends BaseResult> implements Callback<T> {
    protected Context context;

    public MyCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T result = response.body();
        if (result == null) {
            onFailure(call, new Exception("HTTP " + response.code()));
        } else if (result.isSuccess()) {
            onSuccess(result);
        } else {
            if (!Util.isNullOrEmpty(result.error_text)) {
                Util.showMsg(context, result.error_text);
            }
            onFail(result);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Util.showMsg(context, "网络错误：" + t.getMessage());
        onError(t);
    }

    protected abstract void onSuccess(T result);

    protected abstract void onFail(T result);

    protected abstract void onError(Throwable t);
}
