/*
 * Second registration step: it sends an SMS code to the phone passed in, shows a resend countdown,
 * and checks the entered code with the server before opening Register3Activity. It passes phone,
 * password and code on to that screen. The static dtLeft holds the moment the current countdown
 * ends and outlives this activity, so reopening the screen before then resumes the remaining
 * seconds instead of sending a new code. ReSendCode, showTimeDown and the timer's onFinish switch
 * visibility between the resend link and the countdown text.
 */
package com.dorridor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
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

public class Register2Activity extends BaseActivity {

    boolean bolCode = false;
    /**
     * Shared by every instance; showTimeDown sets it to the current time plus the countdown
     * length.
     */
    static Date dtLeft = null;
    String phone;
    String pwd;
    CountDownTimer timer;

    @BindView(R.id.txtCode)
    EditText txtCode;

    @BindView(R.id.btnNext)
    TextView btnNext;

    @BindView(R.id.txtSendCode)
    TextView txtSendCode;

    @BindView(R.id.txtPhoneView)
    TextView txtPhoneView;

    @BindView(R.id.txtCountdown)
    TextView txtCountdown;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register2);

        ButterKnife.bind(this);

        phone = getIntent().getStringExtra("phone");
        pwd = getIntent().getStringExtra("pwd");

        // Shows the number as +86 followed by groups of 3, 4 and 4 digits, e.g. 13800000000
        // becomes +86 138 0000 0000; the phone extra needs at least 11 characters.
        txtPhoneView.setText("+86 "+ phone.substring(0,3) + " " + phone.substring(3,7) + " " + phone.substring(7, 11));

        txtCode.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {

            }

            @Override
            public void afterTextChanged(Editable ed) {
                String code = ed.toString();
                // Four or more characters enable btnNext.
                bolCode = (code.length() >= 4);
                setBtnState();
            }

        });

        final Calendar calendar = Calendar.getInstance();
        final Date now = calendar.getTime();

        // Example: if dtLeft is 25 seconds ahead, the countdown resumes at 25 and no SMS is sent;
        // if it has passed or was never set, a new code is requested.
        if(dtLeft != null)
        {
            if(dtLeft.getTime() >= now.getTime())
            {
               // Integer division drops partial seconds, so 25,900 ms left gives 25.
               long sec = (dtLeft.getTime() - now.getTime())/1000;
               showTimeDown(sec);
            }else
            {
                ReSendCode();
            }
        }else
        {
            ReSendCode();
        }
    }


    void setBtnState()
    {
        if(bolCode)
        {
            btnNext.setEnabled(true);
        }else
        {
            btnNext.setEnabled(false);
        }
    }


    @OnClick(R.id.btnNext)
    void Next()
    {
        final String code = txtCode.getText().toString();

        // Only an empty code is rejected here; the four-character rule works through the button
        // state.
        if(code.length() == 0)
        {
            Toast.makeText(Register2Activity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
        }else
        {
            doingDialog.show();
            api.CheckCode(phone, code).enqueue(new MyCallback<BaseResult>(context) {
                @Override
                protected void onSuccess(BaseResult result) {
                    doingDialog.dismiss();
                    Intent intent = new Intent(context, Register3Activity.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("pwd", pwd);
                    intent.putExtra("validcode", code);
                    startActivity(intent);
                }

                @Override
                protected void onFail(BaseResult result){
                    doingDialog.dismiss();
                    // On failure the server's error_text is shown and the user stays on this
                    // screen.
                    showMsg(result.error_text);
                }

                @Override
                protected void onError(Throwable e) {
                    doingDialog.dismiss();
                }
            });
        }
    }

    @OnClick(R.id.llBack)
    void Back()
    {
        Util.collapseSoftInputMethod(context, txtCode);

        // Back goes to LoginActivity rather than to the previous step, then closes this screen.
        Intent intent = new Intent(context, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.txtSendCode)
    void ReSendCode()
    {
        //发送验证码
        doingDialog.show();
        // The resend link is hidden while the request runs and shown again on failure or error; on
        // success the countdown keeps it hidden.
        txtSendCode.setVisibility(View.GONE);
        api.SendSMSCode(phone,"register").enqueue(new MyCallback<SendSMSCodeResult>(context) {
            @Override
            public void onSuccess(SendSMSCodeResult result) {
                doingDialog.dismiss();
                // Each code sent successfully starts a full 60-second wait.
                showTimeDown(60);
            }

            @Override
            public void onFail(SendSMSCodeResult result) {
                doingDialog.dismiss();
                txtSendCode.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Throwable e) {
                doingDialog.dismiss();
                txtSendCode.setVisibility(View.VISIBLE);
            }
        });
    }

    void showTimeDown(long sec)
    {
        final Calendar calendar = Calendar.getInstance();
        // The end time is stored in dtLeft before the timer starts, so a later onCreate can resume
        // from it.
        calendar.add(Calendar.SECOND, (int)sec);
        dtLeft = calendar.getTime();

        txtSendCode.setVisibility(View.GONE);
        txtCountdown.setVisibility(View.VISIBLE);

        // Ticks once per second for sec seconds; each tick shows the remaining whole seconds
        // padded to two digits, e.g. 7,000 ms left shows 07.
        timer = new CountDownTimer(sec*1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long sec  = millisUntilFinished / 1000;
                String str = "接收短信大约需要" + (sec >= 10 ? String.valueOf(sec) : "0" + String.valueOf(sec)) + "秒";
                SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(str);
                // Positions 8 to 10 cover the two digits of the seconds, because the text before
                // them is 8 characters long; the zero padding keeps that range right for values
                // under 10.
                mSpannableStringBuilder.setSpan(new ForegroundColorSpan(getColorNew(R.color.Normal)),8,10, Spannable.SPAN_INCLUSIVE_INCLUSIVE);//秒数着色
                txtCountdown.setText(mSpannableStringBuilder);
            }

            @Override
            public void onFinish() {
                txtSendCode.setVisibility(View.VISIBLE);
                txtCountdown.setVisibility(View.GONE);
            }
        }.start();

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // timer stays null if no countdown ever started, e.g. when sending the code failed.
        if(timer != null)
        {
            timer.cancel();
        }
    }

}
