/*
 * Shows a busy dialog with a fixed layout that the user cannot cancel; the one-argument
 * constructor applies the transparentdialog style, and the others take the caller's theme or
 * cancel settings.
 */
package com.dorridor.control;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;

import com.dorridor.R;

public class DoingDialog extends BaseDialog {

    public DoingDialog(@NonNull Context context) {
        super(context, R.style.transparentdialog);
    }

    public DoingDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected DoingDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.widget_dialog_doing, null);
        setContentView(view);
        // With cancel disabled, the back key cannot close it, so the caller must dismiss it in
        // code once the work ends.
        setCancelable(false);
    }


}
