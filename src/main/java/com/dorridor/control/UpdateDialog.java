/*
 * Shows an update prompt whose buttons close the dialog and report the choice. btnOK calls onOK,
 * while btnCancel and the title close button both call onCancel on the listener set by
 * setOnUpdateListener. ButterKnife.bind in initView attaches these click handlers.
 */
package com.dorridor.control;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorridor.R;

public class UpdateDialog extends BaseDialog {


    public UpdateDialog(@NonNull Context context) {
        super(context);
    }

    public UpdateDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected UpdateDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.widget_dialog_update, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ButterKnife.bind(this, view);
    }

    @OnClick(R.id.btnOK)
    void update() {
        // Dismisses before notifying, so the listener runs with the dialog already closed and can
        // open other UI.
        dismiss();
        if(mOnUpdateListener!=null){
            mOnUpdateListener.onOK();
        }
    }

    /**
     * Closing by the back key or an outside touch does not pass through here, so onCancel reports
     * only these two buttons.
     */
    @OnClick({R.id.btnCancel,R.id.ibtnTitleClose})
    void close() {
        dismiss();
        if(mOnUpdateListener!=null){
            mOnUpdateListener.onCancel();
        }
    }

    /**
     * Optional; with none set, both buttons only dismiss the dialog.
     */
    private OnUpdateListener mOnUpdateListener;

    public void setOnUpdateListener(OnUpdateListener mOnUpdateListener) {
        this.mOnUpdateListener = mOnUpdateListener;
    }

    public interface OnUpdateListener{
        void onOK();
        void onCancel();
    }
}
