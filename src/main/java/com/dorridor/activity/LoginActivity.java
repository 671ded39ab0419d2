/*
 * Login screen that checks the phone and password, verifies the number is registered, and logs in.
 * A phone passed in the intent is prefilled. An "im_out" extra shows a re-login alert; otherwise
 * the first empty field gets focus and the keyboard after 500 ms. Text watchers keep bolPhone and
 * bolPwd current so the login button is enabled only for an 11-character phone and a password of
 * at least 6 characters. Login repeats the checks, asks MobileDuplicate whether the number exists,
 * and offers registration if not. Otherwise it calls UserLogin and saves the user through the
 * permission dispatcher, which opens LocationGetActivity.
 */
package com.dorridor.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.dorridor.R;
import com.dorridor.comm.Util;
import com.dorridor.network.MyCallback;
import com.dorridor.network.result.MobileDuplicateResult;
import com.dorridor.network.result.UserInfoResult;
import com.dorridor.network.result.entity.UserInfo;
import com.umeng.analytics.MobclickAgent;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class LoginActivity extends BaseActivity {

    @BindView(R.id.txtPhone)
    EditText txtPhone;
    @BindView(R.id.txtPwd)
    EditText txtPwd;
    @BindView(R.id.imgPwdClear)
    ImageView imgPwdClear;
    @BindView(R.id.txtLogin)
    TextView txtLogin;

    /**
     * Both flags must be true for the login button to enable; bolPhone starts true when a phone
     * number comes in with the intent.
     */
    boolean bolPhone = false;
    boolean bolPwd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        EditText etFocus;
        // 传入的手机号
        String phone = getIntent().getStringExtra("phone");
        if (phone != null && phone.length() > 0) {
            bolPhone = true;
            txtPhone.setText(phone);
            // With the phone already known, focus goes straight to the password box.
            etFocus = txtPwd;
        } else {
            etFocus = txtPhone;
        }

        // IM被挤出
        if (this.getIntent().hasExtra("im_out")) {
            new AlertView.Builder().setContext(context)
                    .setStyle(AlertView.Style.Alert)
                    .setTitle("账号被同时登录弹出")
                    .setMessage(null)
                    .setCancelText("取消")
                    .setOthers(new String[]{"重置密码"})
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // Position -1 is the alert's cancel item, which just puts the keyboard
                            // on the phone field.
                            if (position == -1) {
                                Util.showSoftInputMethod(context, txtPhone);
                            } else {
                                Intent intent = new Intent(context, FindPassword1Activity.class);
                                startActivity(intent);
                            }
                        }
                    })
                    .build()
                    .show();
        } else {
            // 1/2秒后弹出键盘
            final EditText text = etFocus;
            // Runs after 500 ms, focusing the chosen field and opening the keyboard.
            etFocus.postDelayed(new Runnable() {
                @Override
                public void run() {
                    text.requestFocus();
                    Util.showSoftInputMethod(context, text);
                }
            }, 500);
        }

        txtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString();
                // Only the length is checked here, and the digit pattern is checked in Login;
                // "1380013800" has 10 characters and keeps the button disabled.
                bolPhone = phone.length() == 11;
                setBtnState();
            }
        });
        txtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwd = s.toString();
                if (pwd.length() > 0) {
                    imgPwdClear.setVisibility(View.VISIBLE);
                } else {
                    imgPwdClear.setVisibility(View.GONE);
                }
                bolPwd = pwd.length() >= 6;
                setBtnState();
            }
        });
    }

    /**
     * Left empty so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
        // 取消返回键
    }

    /**
     * Called by both watchers after every edit, so the button always reflects the latest flags.
     */
    void setBtnState() {
        if (bolPhone && bolPwd) {
            txtLogin.setEnabled(true);
        } else {
            txtLogin.setEnabled(false);
        }
    }

    @OnClick(R.id.tvFindPwd)
    void goFindPwd() {
        Intent intent = new Intent(context, FindPassword1Activity.class);
        startActivity(intent);
    }

    @OnClick(R.id.imgPwdClear)
    void clearPwd() {
        txtPwd.setText("");
        imgPwdClear.setVisibility(View.GONE);
    }

    @OnClick(R.id.tvRegister)
    void goRegister() {
        Intent intent = new Intent(context, Register1Activity.class);
        startActivity(intent);
    }

    @OnClick(R.id.txtLogin)
    void Login() {
        final String phone = txtPhone.getText().toString();
        if (phone.length() == 0) {
            showMsg("请填写手机号码");
            return;
        }
        // The pattern needs 1, then a digit from 3 to 9, then nine digits, 11 in total;
        // "13800138000" passes and "12800138000" fails on its second digit.
        if (!phone.matches("1[3-9]\\d{9}")) {
            showMsg("手机号码不正确");
            return;
        }
        final String pwd = txtPwd.getText().toString();
        if (pwd.length() == 0) {
            showMsg("请填写密码");
            return;
        }
        if (pwd.length() < 6) {
            showMsg("密码长度应大于等于6位");
            return;
        }

        // The dialog stays open across both requests and is dismissed on every ending branch.
        doingDialog.show();
        api.MobileDuplicate(phone).enqueue(new MyCallback<MobileDuplicateResult>(context) {
            @Override
            public void onSuccess(MobileDuplicateResult result) {
                // dup false means the number is not registered, so the user is offered
                // registration instead of a login attempt.
                if (!result.data.dup) {
                    doingDialog.dismiss();
                    new AlertView.Builder().setContext(context)
                            .setStyle(AlertView.Style.Alert)
                            .setTitle("手机号尚未注册")
                            .setMessage(null)
                            .setCancelText("取消")
                            .setOthers(new String[]{"立即注册"})
                            .setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {
                                    if (position != -1) {
                                        // 进入注册页面
                                        Intent intent = new Intent(context, Register1Activity.class);
                                        // The phone is passed on so the registration screen can
                                        // prefill it.
                                        intent.putExtra("phone", phone);
                                        startActivity(intent);
                                    }
                                }
                            })
                            .build()
                            .show();
                } else {
                    // 调用登录接口
                    api.UserLogin(phone, pwd).enqueue(new MyCallback<UserInfoResult>(context) {
                        @Override
                        public void onSuccess(UserInfoResult result) {
                            // Saving goes through the dispatcher because saveUserInfo needs
                            // storage-write permission; if a grant is needed, the save runs later.
                            doingDialog.dismiss();
                            // 本地保存用户信息
                            LoginActivityPermissionsDispatcher.saveUserInfoWithCheck(LoginActivity.this, result.data, pwd);
                        }

                        @Override
                        public void onFail(UserInfoResult result) {
                            doingDialog.dismiss();
                        }

                        @Override
                        protected void onError(Throwable e) {
                            doingDialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onFail(MobileDuplicateResult result) {
                doingDialog.dismiss();
            }

            @Override
            protected void onError(Throwable e) {
                doingDialog.dismiss();
            }
        });
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void saveUserInfo(UserInfo user, String pwd) {
        // 本地保存用户信息，token有效期30天
        SharedPreferences sp = getSharedPreferences("user", Activity.MODE_PRIVATE);
        // LocationGetActivity reads back id, token, mobile, netease_id, netease_token and
        // tokenExpTime from these keys.
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("id", user.id);
        editor.putString("mobile", user.mobile);
        editor.putString("nickname", user.nickname);
        editor.putString("avatar", user.avatar);
        editor.putString("create_time", user.create_time);
        editor.putString("netease_id", user.imid);
        editor.putString("token", user.token);
        editor.putString("netease_token", user.imtoken);
        // 30 days is 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms, more than an int holds, so the L
        // suffixes keep the product a long.
        editor.putLong("tokenExpTime", System.currentTimeMillis() + 30L * 24L * 60L * 60L * 1000L);
        // commit writes synchronously, so the values are stored before LocationGetActivity reads
        // them.
        editor.commit();

        MobclickAgent.onProfileSignIn(user.mobile);

        // 到定位页
        Intent intent = new Intent(context, LocationGetActivity.class);
        startActivity(intent);
        // Finishing removes the login screen from the back stack.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LoginActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
