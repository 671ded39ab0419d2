/*
 * Second step of password recovery: it shows the phone received from step one, sends an SMS code
 * to it, and has the server check the code the user types. onCreate either asks for a code or, if
 * the static dtLeft deadline set by an earlier instance has not passed, resumes the countdown for
 * the seconds left. showTimeDown stores a new deadline, swaps the resend link for a countdown
 * label, and brings the link back when the timer ends. A successful CheckCode opens
 * FindPassword3Activity with the phone, the pwd extra and the checked code.
 */
package com.dorridor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorridor.R;
import com.dorridor.comm.Util;
import com.dorridor.network.MyCallback;
import com.dorridor.network.result.BaseResult;
import com.dorridor.network.result.SendSMSCodeResult;

import java.util.Calendar;
import java.util.Date;

public class FindPassword2Activity extends BaseActivity {

    @BindView(R.id.txtPhoneView)
    TextView txtPhoneView;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.txtSendCode)
    TextView txtSendCode;
    @BindView(R.id.btnNext)
    TextView btnNext;
    @BindView(R.id.txtCountdown)
    TextView txtCountdown;
    @BindView(R.id.imgPwdClear)
    ImageView imgPwdClear;

    String phone;
    /**
     * Taken from the intent and only forwarded to step three.
     */
    String pwd;

    boolean bolCode = false;

    /**
     * Static so the deadline outlives this activity: reopening the screen within the window
     * resumes the countdown instead of sending another SMS.
     */
    static Date dtLeft;
    /**
     * Holds the timer most recently started by showTimeDown so onDestroy can cancel it.
     */
    CountDownTimer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password2);

        ButterKnife.bind(this);

        phone = getIntent().getStringExtra("phone");
        pwd = getIntent().getStringExtra("pwd");
        // Splits the number 3-4-4, so 13812345678 becomes "+86 138 1234 5678"; the phone must have
        // at least 11 characters or substring throws.
        txtPhoneView.setText("+86 " + phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7, 11));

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
                // The clear icon is shown only while the field has text.
                if (code.length() > 0) {
                    imgPwdClear.setVisibility(View.VISIBLE);
                } else {
                    imgPwdClear.setVisibility(View.GONE);
                }

                // Four or more characters enables the next button; the server decides whether the
                // code is right.
                if (code.length() >= 4) {
                    bolCode = true;
                } else {
                    bolCode = false;
                }

                setBtnState();

            }
        });

        Calendar calendar = Calendar.getInstance();
        Date now = calendar.getTime();
        // With no deadline, or one already passed, a code is sent now; otherwise the whole seconds
        // left are resumed, so 42500 ms left becomes 42.
        if (dtLeft == null || dtLeft.getTime() < now.getTime()) {
            ReSendCode();
        } else {
            showTimeDown((dtLeft.getTime() - now.getTime()) / 1000);
        }
    }

    @OnClick(R.id.imgPwdClear)
    void clearPwd() {
        etCode.setText("");
        imgPwdClear.setVisibility(View.GONE);
    }

    void setBtnState() {
        if (bolCode) {
            btnNext.setEnabled(true);
        } else {
            btnNext.setEnabled(false);
        }
    }

    @OnClick(R.id.btnNext)
    void Next() {
        final String code = etCode.getText().toString();
        if (code.length() == 0) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        doingDialog.show();
        // On failure the server's error_text is shown and the user stays here to try again.
        api.CheckCode(phone, code).enqueue(new MyCallback<BaseResult>(context) {
            @Override
            protected void onSuccess(BaseResult entity) {
                doingDialog.dismiss();
                Intent intent = new Intent(context, FindPassword3Activity.class);
                intent.putExtra("phone", phone);
                intent.putExtra("pwd", pwd);
                // The checked code goes forward because step three sends it along with the new
                // password.
                intent.putExtra("validcode", code);
                startActivity(intent);
            }

            @Override
            protected void onFail(BaseResult entity) {
                doingDialog.dismiss();
                showMsg(entity.error_text);
            }

            @Override
            protected void onError(Throwable t) {
                doingDialog.dismiss();
            }
        });

    }

    @OnClick(R.id.llBack)
    void Back() {
        Util.collapseSoftInputMethod(context, etCode);
        // Back leads to the login screen, not to step one.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.txtSendCode)
    void ReSendCode() {
        doingDialog.show();
        // The link is hidden while the request runs; it comes back on fail or error, or when the
        // countdown ends after a success.
        txtSendCode.setVisibility(View.GONE);
        api.SendSMSCode(phone, "reset_password").enqueue(new MyCallback<SendSMSCodeResult>(context) {
            @Override
            public void onSuccess(SendSMSCodeResult result) {
                doingDialog.dismiss();
                // A sent code starts a new 60-second window.
                showTimeDown(60);
            }

            @Override
            public void onFail(SendSMSCodeResult result) {
                doingDialog.dismiss();
                txtSendCode.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Throwable t) {
                doingDialog.dismiss();
                txtSendCode.setVisibility(View.VISIBLE);
            }
        });
    }

    void showTimeDown(long seconds) {
        Calendar calendar = Calendar.getInstance();
        // The deadline is stored before the timer starts, so a new instance of this screen can see
        // it.
        calendar.add(Calendar.SECOND, (int) seconds);
        dtLeft = calendar.getTime();
        txtSendCode.setVisibility(View.GONE);
        txtCountdown.setVisibility(View.VISIBLE);
        // Ticks once a second for seconds * 1000 ms.
        timer = new CountDownTimer(seconds * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                long se = millisUntilFinished / 1000;
                // Numbers under 10 get a leading zero, so 7 shows as "07" and the number keeps two
                // characters.
                String time = "接收短信大约需要" + (se >= 10 ? String.valueOf(se) : ("0" + String.valueOf(se))) + "秒";
                SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(time);
                // The prefix is eight characters long, so indexes 8 to 10 cover the two digits and
                // only the number is colored.
                mSpannableStringBuilder.setSpan(new ForegroundColorSpan(getColorNew(R.color.Normal)), 8, 10, Spanned
                        .SPAN_INCLUSIVE_INCLUSIVE);
                txtCountdown.setText(mSpannableStringBuilder);
            }

            // The resend link reappears when the timer ends.
            public void onFinish() {
                txtSendCode.setVisibility(View.VISIBLE);
                txtCountdown.setVisibility(View.GONE);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the ticks from changing views of a destroyed activity; dtLeft stays set
        // so a later visit can resume.
        if (timer != null) {
            timer.cancel();
        }
    }
}
