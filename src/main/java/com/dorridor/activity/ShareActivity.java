package com.dorridor.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorridor.R;

/**
 * Sends the app's invitation text to WeChat, QQ or Facebook through that app's share screen.
 */
public class ShareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.txtShareWeiXin)
    void ShareWeiXin() {
        share("com.tencent.mm", "微信");
    }

    @OnClick(R.id.txtShareQQ)
    void ShareQQ() {
        share("com.tencent.mobileqq", "QQ");
    }

    @OnClick(R.id.txtShareFace)
    void ShareFace() {
        share("com.facebook.katana", "Facebook");
    }

    @OnClick(R.id.llBack)
    void Back() {
        finish();
    }

    /**
     * Aims a plain-text ACTION_SEND at the platform's app; when that app is missing, says so.
     */
    void share(String packageName, String platform) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "我正在用" + getString(R.string.app_name) + "，和身边的人一起聊聊吧！");
        intent.setPackage(packageName);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            showMsg("未安装" + platform);
        }
    }
}
