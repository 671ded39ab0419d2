package com.dorridor.control;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;

/**
 * Base of the app's dialogs. Each constructor calls initView, so a subclass's views exist as soon
 * as it is constructed, before the first show.
 */
public abstract class BaseDialog extends Dialog {

    protected Context mContext;

    public BaseDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
        initView();
    }

    protected BaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        initView();
    }

    abstract void initView();
}
