/*
 * Final registration step: it takes phone, password and verification code from the intent, asks
 * for a user name of at least two characters, and sends all four to the server. On success it
 * saves through Register3ActivityPermissionsDispatcher, which calls saveUserInfo once permission
 * to write external storage is held or granted. saveUserInfo stores the returned account in the
 * private user preferences, reports the sign-in to analytics and opens LocationGetActivity.
 * onRequestPermissionsResult must pass results to the dispatcher, or a save waiting for permission
 * never runs.
 */
package com.dorridor.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorridor.R;
import com.dorridor.comm.Util;
import com.dorridor.control.MyToast;
import com.dorridor.network.MyCallback;
import com.dorridor.network.result.UserInfoResult;
import com.dorridor.network.result.entity.UserInfo;
import com.umeng.analytics.MobclickAgent;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class Register3Activity extends BaseActivity {

    /**
     * True when the name has at least two characters; it decides whether btnSubmit is enabled.
     */
    boolean bolName = false;
    String phone;
    String pwd;
    String validcode;

    @BindView(R.id.txtName)
    EditText txtName;

    @BindView(R.id.btnSubmit)
    TextView btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register3);

        ButterKnife.bind(this);

        phone = getIntent().getStringExtra("phone");
        pwd = getIntent().getStringExtra("pwd");
        validcode = getIntent().getStringExtra("validcode");

        txtName.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {

            }

            @Override
            public void afterTextChanged(Editable ed) {
                String name = ed.toString();
                bolName = (name.length() >= 2);
                setBtnState();
            }

        });
    }


    void setBtnState()
    {
        if(bolName)
        {
            btnSubmit.setEnabled(true);
        }else
        {
            btnSubmit.setEnabled(false);
        }
    }

    @OnClick(R.id.llBack)
    void Back()
    {
        Util.collapseSoftInputMethod(context, txtName);

        Intent intent = new Intent(context, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.btnSubmit)
    void Submit()
    {

        final String name = txtName.getText().toString();

        // The click handler only rejects an empty name; the two-character rule works through the
        // button state.
        if(name.length() == 0)
        {
            Toast.makeText(Register3Activity.this, "请输入用户名", Toast.LENGTH_SHORT).show();
        }else
        {

            doingDialog.show();
            api.UserRegister(phone, name, pwd, validcode).enqueue(new MyCallback<UserInfoResult>(context) {
                @Override
                public void onSuccess(UserInfoResult result) {
                    doingDialog.dismiss();
                    MyToast.showMsg(context,"注册成功", Toast.LENGTH_LONG);
                    // saveUserInfo is reached only through the dispatcher; if permission is
                    // denied, nothing is saved and this screen stays open.
                    Register3ActivityPermissionsDispatcher.saveUserInfoWithCheck(Register3Activity.this, result.data, pwd);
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


    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void saveUserInfo(UserInfo user, String pwd)
    {
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // The account's imid and imtoken are stored under the netease_id and netease_token keys.
        editor.putInt("id", user.id);
        editor.putString("mobile", user.mobile);
        editor.putString("nickname", user.nickname);
        editor.putString("avatar", user.avatar);
        editor.putString("create_time", user.create_time);

        editor.putString("netease_id", user.imid);
        editor.putString("token", user.token);
        editor.putString("netease_token", user.imtoken);
        // Expiry is 30 days from now in milliseconds, 30×24×60×60×1000 = 2,592,000,000; this
        // exceeds the int range, so the 30L makes the whole product long.
        editor.putLong("tokenExpTime", System.currentTimeMillis() + 30L*24*60*60*1000); //30天


        // commit writes synchronously, so the values are stored before the next screen opens.
        editor.commit();

        //友盟统计
        MobclickAgent.onProfileSignIn(user.mobile);

        //跳转到定位页面
        Intent intent = new Intent(context, LocationGetActivity.class);
        startActivity(intent);
        // Finishing removes this screen, so the user cannot step back into registration.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes results on so the dispatcher can run a save that is waiting for permission.
        Register3ActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

}
