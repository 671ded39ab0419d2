/*
 * Settings screen that shows the app's cache size and opens mail, about and feedback screens. It
 * can also log the user out and clear caches. Logout wipes the "user" preferences, signs out of
 * the messaging and analytics services, then replaces this screen with the login screen. Clearing
 * empties the file cache and the image loader's memory cache at once, clears the image disk cache
 * on a separate thread, then re-reads the size after a fixed two-second delay.
 */
package com.dorridor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.netease.nimlib.sdk.NIMSDK;
import com.dorridor.R;
import com.dorridor.comm.GlideApp;
import com.dorridor.comm.Util;
import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.txtCacheSize)
    TextView txtCacheSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);

        //获取缓存大小
        try {
            // Any exception while measuring leaves the label with the text it has in the layout.
            txtCacheSize.setText(Util.getTotalCacheSize(context));
        } catch (Exception ignored) {
        }
    }

    @OnClick(R.id.rlMail)
    void MailTo() {
        // ACTION_SENDTO with a mailto URI offers only apps that handle mail. The subject and body
        // start empty.
        Intent send=new Intent(Intent.ACTION_SENDTO);
        String data = "mailto:feedback@mail.example";
        send.setData(Uri.parse(data));
        send.putExtra(Intent.EXTRA_SUBJECT, "");
        send.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(send);
    }

    @OnClick(R.id.rlGoAbout)
    void GoAbout() {
        Intent intent = new Intent(context, AboutActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.llGoFeedBack)
    void GoFeedBack() {
        Intent intent = new Intent(context, FeedBackActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rlLogout)
    void Logout() {
        new AlertView.Builder()
                .setContext(this)
                .setStyle(AlertView.Style.ActionSheet)
                .setTitle(null)
                .setMessage(null)
                .setCancelText("取消")
                .setOthers(new String[]{"退出登录"})
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Position 0 is the single logout entry; cancel and any other position do
                        // nothing.
                        if (position == 0) {
                            MainActivity.hideMenu();
                            SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.clear();
                            // commit writes synchronously, so the stored user data and token are
                            // gone before the login screen starts.
                            editor.commit();

                            //退出云信
                            NIMSDK.getAuthService().logout();
                            //退出友盟统计账号
                            MobclickAgent.onProfileSignOff();

                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivity(intent);
                            // Finishing removes this screen, so back from the login screen does
                            // not return to settings.
                            finish();
                        }
                    }
                })
                .build()
                .show();
    }

    @OnClick(R.id.llBack)
    void Back() {
        finish();
    }

    @OnClick(R.id.llClearCache)
    void ClearCache() {
        //清理内部缓存
        Util.clearFileCache(context);

        //清理Glide缓存
        GlideApp.get(context).clearMemory();
        // Glide's clearDiskCache must run off the main thread, while the clearMemory call above
        // must run on it. That is why the two are split.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GlideApp.get(context).clearDiskCache();
            }
        }).start();

        //2秒后提示
        new Handler().postDelayed(
                new Runnable() {
                    // The Handler was created on the main thread, so this runs there two seconds
                    // after the click, where updating the TextView is allowed.
                    public void run() {
                        Util.showMsg(context, "缓存已清理完成");
                        try {
                            txtCacheSize.setText(Util.getTotalCacheSize(context));
                        } catch (Exception ignored) {
                        }
                    }
                }, 2000);
    }
}
