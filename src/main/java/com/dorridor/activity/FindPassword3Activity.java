/*
 * Last step of password recovery: the user types a new password twice, and the server resets it
 * using the phone and the checked SMS code passed from step two. Two watchers set bolPwd and
 * bolRePwd when their fields reach six characters. setBtnState enables the submit button only when
 * both are set. Submit repeats the checks, requires the two entries to match, then calls
 * ResetPassword, and success opens the login screen with the phone as an extra.
 */
package com.dorridor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorridor.R;
import com.dorridor.comm.Util;
import com.dorridor.network.MyCallback;
import com.dorridor.network.result.BaseResult;

public class FindPassword3Activity extends BaseActivity {

    @BindView(R.id.txtPwd)
    EditText txtPwd;
    @BindView(R.id.txtRePwd)
    EditText txtRePwd;
    @BindView(R.id.btnSubmit)
    TextView btnSubmit;

    String phone;
    /**
     * The code checked by CheckCode in step two; ResetPassword sends it again with the new
     * password.
     */
    String validcode;

    boolean bolPwd = false;
    boolean bolRePwd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password3);

        ButterKnife.bind(this);
        phone = getIntent().getStringExtra("phone");
        validcode = getIntent().getStringExtra("validcode");
        txtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwd = s.toString();
                // Six characters is the same minimum that Submit enforces.
                if (pwd.length() >= 6) {
                    bolPwd = true;
                } else {
                    bolPwd = false;
                }
                setBtnState();
            }
        });
        txtRePwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwd = s.toString();
                // Only length is checked while typing; whether the two entries match is checked in
                // Submit.
                if (pwd.length() >= 6) {
                    bolRePwd = true;
                } else {
                    bolRePwd = false;
                }
                setBtnState();
            }
        });
    }

    void setBtnState() {
        // Both fields need six or more characters, so lengths of 6 and 5 leave the button
        // disabled.
        if (bolRePwd && bolPwd) {
            btnSubmit.setEnabled(true);
        } else {
            btnSubmit.setEnabled(false);
        }
    }

    @OnClick(R.id.btnSubmit)
    void Submit() {
        String pwd = txtPwd.getText().toString();
        if (pwd.length() == 0) {
            showMsg("请输入新密码");
            return;
        }

        // Uses the same six-character minimum as the watcher.
        if (pwd.length() < 6) {
            showMsg("密码不能小于6位");
            return;
        }

        String repwd = txtRePwd.getText().toString();
        if (repwd.length() == 0) {
            showMsg("请输入确认密码");
            return;
        }

        // Exact, case-sensitive comparison; once it matches pwd, the confirm entry also has six or
        // more characters.
        if (!repwd.equals(pwd)) {
            showMsg("两次输入的密码不一致");
            return;
        }


        doingDialog.show();
        api.ResetPassword(phone,
                pwd, validcode).enqueue(new MyCallback<BaseResult>(context) {
            @Override
            public void onSuccess(BaseResult result) {
                doingDialog.dismiss();
                Intent intent = new Intent(context, LoginActivity.class);
                // The phone goes to the login screen as an extra.
                intent.putExtra("phone", phone);
                startActivity(intent);
            }

            @Override
            public void onFail(BaseResult result) {
                // A failed reset only closes the dialog, so the user can edit the fields and
                // submit again.
                doingDialog.dismiss();
            }

            @Override
            public void onError(Throwable t) {
                doingDialog.dismiss();
            }
        });
    }

    @OnClick(R.id.llBack)
    void Back() {
        // Hides the keyboard for both fields before leaving for the login screen.
        Util.collapseSoftInputMethod(context, txtPwd);
        Util.collapseSoftInputMethod(context, txtRePwd);
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
