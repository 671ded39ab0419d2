/*
 * Shows a two-stage progress dialog for moving into a new area. showProccess displays the
 * in-progress image and message, and after 3.5 seconds showDone switches to the done state; 1.5
 * seconds later the dialog closes and the optional callback fires. Both stages post to a Handler
 * bound to the calling thread's looper, so showProccess must be called from a thread with a
 * looper, normally the UI thread.
 */
package com.dorridor.control;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorridor.R;
import com.dorridor.comm.GlideApp;

public class CrossAreaDialog extends BaseDialog {


    /**
     * Filled by CrossAreaDialog_ViewBinding through the ButterKnife.bind call in initView, and
     * null until that call.
     */
    @BindView(R.id.imgCrossDone)
    ImageView imgCrossDone;
    @BindView(R.id.imgCrossProccess)
    ImageView imgCrossProccess;
    @BindView(R.id.txtMsg)
    TextView txtMsg;

    public CrossAreaDialog(@NonNull Context context) {
        super(context);
    }

    public CrossAreaDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected CrossAreaDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    void initView() {
        // Inflated with no parent, so the explicit layout params on the next line supply the
        // full-width, wrap-height size.
        View view = LayoutInflater.from(mContext).inflate(R.layout.widget_dialog_crossarea, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ButterKnife.bind(this, view);
        // Both images load once, at init; the done state only hides the process image and leaves
        // the done image in place.
        GlideApp.with(mContext).load(R.mipmap.bg_crossarea_proccess).into(imgCrossProccess);
        GlideApp.with(mContext).load(R.mipmap.bg_crossarea_done).into(imgCrossDone);
    }


    private void showDone(){
        imgCrossProccess.setVisibility(View.GONE);
        txtMsg.setText("跨区成功！");
        show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
                // Restores the process image after dismissal so the next showProccess starts in
                // the in-progress state; the callback runs after dismiss, so it sees the dialog
                // already closed.
                imgCrossProccess.setVisibility(View.VISIBLE);
                if(callback!=null){
                    callback.OnDone();
                }
            }
        },1500);
    }

    public void showProccess(){

        txtMsg.setText("您正在跨越区域，谈咖将为您打开新的区域信息更新中...");
        show();
        // 3500 ms here plus 1500 ms in showDone makes about five seconds before OnDone.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showDone();
            }
        },3500);
    }



    /**
     * Optional; when null the sequence still runs to the end, just without notification.
     */
    private ICallback callback;

    public void setCallback(ICallback callback) {
        this.callback = callback;
    }

    public interface ICallback{
        public void OnDone();
    }
}
