/*
 * First registration step: it takes a phone number and a password, and enables the next button
 * only when both pass simple length checks. On click it checks the number's format and asks the
 * server whether the number is already registered. Each field's watcher updates its own flag,
 * bolPhone or bolPwd, and then calls setBtnState, so the button always follows the latest edit. A
 * registered number leads to an offer to log in, with the number prefilled in LoginActivity. A new
 * number moves on to Register2Activity, with phone and password passed as extras.
 */
package com.dorridor.activity;

import android.content.Intent;
import android.os.Bundle;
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

public class Register1Activity extends BaseActivity {

    /**
     * True after the phone watcher sees exactly 11 characters, or after onCreate accepts a
     * nonempty phone extra; together with bolPwd it decides whether btnNext is enabled.
     */
    boolean bolPhone = false;
    /**
     * True once the password has at least 6 characters.
     */
    boolean bolPwd = false;

    @BindView(R.id.txtPhone)
    EditText txtPhone;

    @BindView(R.id.txtPwd)
    EditText txtPwd;

    @BindView(R.id.imgPwdClear)
    ImageView imgPwdClear;

    @BindView(R.id.btnNext)
    TextView btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register1);

        ButterKnife.bind(this);

        // A phone extra, when present and nonempty, fills the phone field, marks the phone as
        // valid without the 11-character check, and moves focus to the password.
        String phone = getIntent().getStringExtra("phone");
        if(phone!=null)
        {
            if(phone.length() > 0)
            {
                txtPhone.setText(phone);
                // The watcher is attached only later in onCreate, so setText does not update this
                // flag and it has to be set by hand; the button is not re-evaluated until the next
                // edit.
                bolPhone = true;
                txtPwd.requestFocus();
            }
        }

        txtPhone.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {

            }

            @Override
            public void afterTextChanged(Editable ed) {
                String phone = ed.toString();
                // Only the length is checked here, e.g. 13800000000 has 11 characters and passes;
                // the format is checked in Next.
                bolPhone = (phone.length() == 11);
                setBtnState();
            }

        });

        txtPwd.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {

            }

            @Override
            public void afterTextChanged(Editable ed) {
                String pwd = ed.toString();

                // The clear icon shows whenever the password has any text, even when it is below
                // the 6-character minimum.
                if(pwd.length() > 0)
                    imgPwdClear.setVisibility(View.VISIBLE);
                else
                    imgPwdClear.setVisibility(View.GONE);

                bolPwd = (pwd.length() >= 6);
                setBtnState();
            }

        });


    }


    /**
     * Enables btnNext only when both flags are true; both watchers call it after every edit.
     */
    void setBtnState()
    {
        if(bolPhone && bolPwd)
        {
            btnNext.setEnabled(true);
        }else
        {
            btnNext.setEnabled(false);
        }
    }

    @OnClick(R.id.llBack)
    void Back()
    {
        // Hides the keyboard for both fields before the screen closes.
        Util.collapseSoftInputMethod(context, txtPhone);
        Util.collapseSoftInputMethod(context, txtPwd);
        finish();
    }

    @OnClick(R.id.imgPwdClear)
    void clearPwd()
    {
        txtPwd.setText("");
        imgPwdClear.setVisibility(View.GONE);
    }

    @OnClick(R.id.btnNext)
    void Next()
    {
        String phone = txtPhone.getText().toString();

        // On click the checks run again in order: an empty number, then a number that is not 1
        // followed by a digit 3 to 9 and nine more digits (11 in all), then a password under 6
        // characters; each failure shows a message and stops.
        if(phone.length() == 0)
        {
            showMsg("请填写手机号码");
        }else if(!phone.matches("1[3-9]\\d{9}"))
        {
            showMsg("请输入正确手机号");
        }else
        {
            String pwd = txtPwd.getText().toString();
            if(pwd.length() < 6)
            {
                showMsg("密码不能小于6位");
            }else
            {
                try
                {
                    // The busy dialog opened here is dismissed in every callback below: success,
                    // fail and error.
                    doingDialog.show();

                    api.MobileDuplicate(phone).enqueue(new MyCallback<MobileDuplicateResult>(context) {
                        @Override
                        public void onSuccess(MobileDuplicateResult result) {
                            doingDialog.dismiss();
                            // dup tells whether the number already has an account.
                            if(result.data.dup)
                            {

                                new AlertView.Builder()
                                        .setContext(context)
                                        .setStyle(AlertView.Style.Alert)
                                        .setTitle("手机号已注册")
                                        .setMessage(null)
                                        .setCancelText("取消")
                                        .setOthers(new String[] { "立即登录" })
                                        .setOnItemClickListener(new OnItemClickListener() {
                                            @Override
                                            public void onItemClick(Object o, int position) {
                                                // position is -1 for the cancel button; the only
                                                // other item opens LoginActivity with the number
                                                // prefilled.
                                                if (position != -1) {
                                                    Intent intent = new Intent(context, LoginActivity.class);
                                                    intent.putExtra("phone", phone);
                                                    startActivity(intent);
                                                }
                                            }
                                        }).build().show();

                            }else
                            {
                                //发送验证码
                                Intent intent = new Intent(context, Register2Activity.class);
                                intent.putExtra("phone", phone);
                                intent.putExtra("pwd", pwd);
                                startActivity(intent);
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

                }catch(Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }


    }


}
