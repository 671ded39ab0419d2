/*
 * Lets the user write feedback and sends it to the server, using the stored token as a Bearer
 * authorization value. onCreate binds the layout's views and adds a watcher that keeps a character
 * counter current. Tapping submit checks for empty text, sends the request, and closes the screen
 * on success.
 */
package com.dorridor.activity;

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

public class FeedBackActivity extends BaseActivity {
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.txtCount)
    TextView txtCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        // Binding must follow setContentView so the annotated fields are found in the inflated
        // layout; they stay null until this call.
        ButterKnife.bind(this);

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so 12 typed characters shows "12/40".
                txtCount.setText(s.length() + "/40");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    @OnClick(R.id.txtSubmit)
    void Submit() {
        final String content = etContent.getText().toString();
        // Empty text stops here with a prompt, and no request is sent.
        if (Util.isNullOrEmpty(content)) {
            showMsg("请输入您的建议或意见");
            return;
        }
        // The token is read from stored user data and prefixed with "Bearer "; the fail and error
        // callbacks do nothing, so the screen stays open for another try.
        api.Feedback("Bearer " + Util.getUserData(context, "token"),
                content).enqueue(new MyCallback<BaseResult>(context) {
            @Override
            protected void onSuccess(BaseResult entity) {
                showMsg("感谢您的反馈");
                finish();
            }

            @Override
            protected void onFail(BaseResult entity) {

            }

            @Override
            protected void onError(Throwable t) {

            }
        });
    }

    @OnClick(R.id.llBack)
    void Back() {
        finish();
    }
}
