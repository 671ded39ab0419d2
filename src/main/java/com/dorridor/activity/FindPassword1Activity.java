/*
 * First step of password recovery: the user enters a phone number and retypes four capital letters
 * that the screen generates itself into txtCode. Two watchers set bolPhone and bolCode and call
 * setBtnState, which enables the next button only while both are true. Next checks the number's
 * format and the letters, then asks the server whether the number is already registered. A
 * registered number opens FindPassword2Activity with the phone extra; an unregistered one offers
 * to open Register1Activity instead.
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

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.litesuits.common.utils.RandomUtil;
import com.dorridor.R;
import com.dorridor.comm.Util;
import com.dorridor.network.MyCallback;
import com.dorridor.network.result.MobileDuplicateResult;

public class FindPassword1Activity extends BaseActivity {
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.txtCode)
    TextView txtCode;
    @BindView(R.id.txtNext)
    TextView txtNext;

    /**
     * Set by the phone watcher when the text has exactly 11 characters; read only by setBtnState.
     */
    boolean bolPhone = false;
    /**
     * Set when the letter field holds four or more characters.
     */
    boolean bolCode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password1);
        ButterKnife.bind(this);

        // The letters are made on the device and compared in Next, with no server involved.
        txtCode.setText(RandomUtil.getRandomCapitalLetters(4));

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString();
                // Only length is checked here; the number pattern is checked in Next, so 11
                // letters enables the button but is rejected there.
                if (phone.length() == 11) {
                    bolPhone = true;
                } else {
                    bolPhone = false;
                }
                setBtnState();
            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                // Four or more characters enables the button; whether they match the shown letters
                // is decided in Next.
                if (code.length() >= 4) {
                    bolCode = true;
                } else {
                    bolCode = false;
                }
                setBtnState();
            }
        });
    }


    /**
     * Called after every edit in either field, so txtNext is enabled only while both flags are
     * true.
     */
    void setBtnState() {
        if (bolPhone && bolCode) {
            txtNext.setEnabled(true);
        } else {
            txtNext.setEnabled(false);
        }
    }

    @OnClick(R.id.txtNext)
    void Next() {
        final String phone = etPhone.getText().toString();
        if (phone.length() == 0) {
            showMsg("请填写手机号码");
            return;
        }
        // Must be 11 digits: a leading 1, a digit from 3 to 9, then nine digits.
        if (!phone.matches("1[3-9]\\d{9}")) {
            showMsg("请输入正确手机号");
            return;
        }

        // Reads whatever txtCode shows now, so tapping it for new letters changes the expected
        // answer.
        String code = txtCode.getText().toString();
        String vcode = etCode.getText().toString();
        // Case is ignored, so typing "abcd" against a shown "ABCD" passes.
        if (!vcode.equalsIgnoreCase(code)) {
            showMsg("图片验证码错误，请重新输入");
            return;
        }

        // Each of the three callbacks below dismisses this dialog first.
        doingDialog.show();
        api.MobileDuplicate(phone).enqueue(new MyCallback<MobileDuplicateResult>(context) {
            @Override
            public void onSuccess(MobileDuplicateResult result) {
                doingDialog.dismiss();
                // A dup of false means the number has no account, so registration is offered
                // instead; the return keeps step two from also opening.
                if (!result.data.dup){
                    new AlertView.Builder()
                            .setContext(context)
                            .setStyle(AlertView.Style.Alert)
                            .setTitle("手机号尚未注册")
                            .setMessage(null)
                            .setCancelText("取消")
                            .setOthers(new String[]{"立即注册"})
                            .setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {
                                    // Position -1 returns without navigating; the only other item
                                    // is the register option, which opens registration with the
                                    // entered phone.
                                    if (position == -1) {
                                        return;
                                    }
                                    Intent intent = new Intent(context, Register1Activity.class);
                                    intent.putExtra("phone", phone);
                                    startActivity(intent);
                                }
                            })
                            .build()
                            .show();
                    return;
                }
                // The phone is passed on so step two can send the SMS code to it.
                Intent intent = new Intent(context, FindPassword2Activity.class);
                intent.putExtra("phone", phone);
                startActivity(intent);
            }

            @Override
            public void onFail(MobileDuplicateResult result) {
                doingDialog.dismiss();
            }

            @Override
            public void onError(Throwable t) {
                doingDialog.dismiss();
            }
        });

    }

    @OnClick(R.id.txtCode)
    void RandomCode() {
        // Replaces the letters with four new ones; the text already typed in etCode is left as is.
        txtCode.setText(RandomUtil.getRandomCapitalLetters(4));
    }

    @OnClick(R.id.llBack)
    void Back() {
        // Hides the keyboard for both fields, then opens the login screen and closes this one.
        Util.collapseSoftInputMethod(context, etPhone);
        Util.collapseSoftInputMethod(context, etCode);
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        this.finish();
    }
}
