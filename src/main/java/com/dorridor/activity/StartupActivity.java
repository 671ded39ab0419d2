/*
 * Two buttons, bound with ButterKnife, open LoginActivity or Register1Activity on top of this
 * screen. This screen is not finished, so pressing back on either one returns here.
 */
package com.dorridor.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorridor.R;

/**
 * Shown when there is no usable session: leads to login or to registration.
 */
public class StartupActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);
        // Binding must follow setContentView, otherwise the button ids are not found.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btnGoLogin)
    void GoLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btnGoRegister)
    void GoRegister() {
        Intent intent = new Intent(context, Register1Activity.class);
        startActivity(intent);
    }
}
