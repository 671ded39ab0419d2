/*
 * Reads the installed package's versionName and shows it as "版本 <version>" in the about layout,
 * and the back row finishes the screen. The version falls back to 1.0 when the lookup throws or
 * the name is empty.
 */
package com.dorridor.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorridor.R;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // Without a versionName in the manifest the version reads 1.0.
        String version = "1.0";
        // Looking up this app's own package normally succeeds; if it throws, the catch keeps the
        // 1.0 default.
        try {
            String name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            if (!TextUtils.isEmpty(name)) {
                version = name;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        ((TextView) findViewById(R.id.txtVersion)).setText("版本 " + version);

        findViewById(R.id.llBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
