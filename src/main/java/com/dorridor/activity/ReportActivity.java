/*
 * Lets the user report another user. The caller passes the reported user's id and display name as
 * intent extras. Three clickable rows each set one reason code, and the submit button sends that
 * code to the server after a confirmation dialog. The chosen reason lives only in the reason
 * field, so submit will not proceed until a row has been tapped. A progress dialog covers the
 * request, and the screen closes only when the server reports success.
 */
package com.dorridor.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.dorridor.R;
import com.dorridor.comm.Util;
import com.dorridor.network.MyCallback;
import com.dorridor.network.result.BaseResult;
import com.umeng.socialize.utils.ContextUtil;

public class ReportActivity extends BaseActivity {
    @BindView(R.id.txtName)
    TextView txtName;

    @BindView(R.id.txtAd)
    TextView txtAd;
    @BindView(R.id.txtSQ)
    TextView txtSQ;
    @BindView(R.id.txtWF)
    TextView txtWF;

    /**
     * Id of the user being reported. It is 0 when the intent has no "uid" extra, and that 0 is
     * sent unchanged.
     */
    int uId;
    /**
     * Reason code sent to the server: "ad", "porn" or "illegal". It stays null until a row is
     * tapped, which is what Submit checks.
     */
    String reason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // Must follow setContentView, because the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        uId = getIntent().getIntExtra("uid", 0);
        txtName.setText(getIntent().getStringExtra("name"));
    }

    @OnClick(R.id.btnSubmit)
    void Submit() {
        // A null or empty reason means no row was tapped yet, so a hint is shown instead of the
        // confirmation dialog.
        if (Util.isNullOrEmpty(reason)) {
            showMsg("请选择举报理由");
        } else {
            new AlertView.Builder()
                    .setContext(context)
                    .setStyle(AlertView.Style.Alert)
                    .setTitle("确认举报")
                    .setMessage("举报后会对该用户聊天记录调查？")
                    .setCancelText("取消")
                    .setOthers(new String[]{"确定"})
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // The dialog has only one button besides cancel, so any other position
                            // means the user confirmed.
                            if (position != AlertView.CANCELPOSITION) {
                                doingDialog.show();
                                // The stored token is sent as a bearer credential, together with
                                // the target id and the reason code.
                                api.ReportUser(
                                        "Bearer " + Util.getUserData(ContextUtil.getContext(), "token"),
                                        uId,
                                        reason)
                                        .enqueue(new MyCallback<BaseResult>(context) {
                                            @Override
                                            public void onSuccess(BaseResult result) {
                                                doingDialog.dismiss();
                                                showMsg("举报成功");
                                                // Only success closes the screen. On failure or
                                                // error the progress dialog is dismissed and the
                                                // user stays here, with the reason still selected,
                                                // to try again.
                                                ReportActivity.this.finish();
                                            }

                                            @Override
                                            public void onFail(BaseResult result) {
                                                doingDialog.dismiss();
                                            }

                                            @Override
                                            public void onError(Throwable t) {
                                                doingDialog.dismiss();
                                            }
                                        });
                            }
                        }
                    })
                    .build()
                    .show();
        }
    }

    @OnClick(R.id.llAd)
    void setAd() {
        reason = "ad";
        // Shows the arrow on the tapped row's label and clears it from the other two, so the
        // single marked label always matches reason. setSQ and setWF follow the same pattern for
        // their codes.
        txtAd.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.btn_yellow_arrow), null);
        txtSQ.setCompoundDrawables(null, null, null, null);
        txtWF.setCompoundDrawables(null, null, null, null);
    }

    @OnClick(R.id.llSQ)
    void setSQ() {
        reason = "porn";
        txtSQ.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.btn_yellow_arrow), null);
        txtAd.setCompoundDrawables(null, null, null, null);
        txtWF.setCompoundDrawables(null, null, null, null);
    }

    @OnClick(R.id.llWF)
    void setWF() {
        reason = "illegal";
        txtWF.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.btn_yellow_arrow), null);
        txtSQ.setCompoundDrawables(null, null, null, null);
        txtAd.setCompoundDrawables(null, null, null, null);
    }

    @OnClick(R.id.llBack)
    void Back() {
        finish();
    }
}
