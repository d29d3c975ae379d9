/*
 * Runs the launch screen by handing the ad and launch flow to SplashScreenManager. The next screen
 * depends on "hidePwd": MainActivity when no password is stored, SzCalculateActivity otherwise.
 * Progress callbacks move the progress bar and show OutCommProcessor.getSsid() when it is
 * non-empty. The two policy links open PolicyViewActivity with an html file name in the "url"
 * extra. The navigation bar is hidden once the window is attached.
 */
package com.dravoza.simiplayer.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sztle.admodule.activity.SplashScreenManager;
import com.sztle.admodule.apiprocessor.OutCommProcessor;
import com.dravoza.simiplayer.R;
import com.dravoza.simiplayer.databinding.ActivitySplashBinding;
import com.dravoza.simiplayer.utils.SPUtil;

public class SplashActivity extends AppCompatActivity {

    private FrameLayout adContainer;
    private ProgressBar progressLine;
    private TextView tvDevInfo;
    private ActivitySplashBinding mBind;

    /**
     * On API 19 and above, IMMERSIVE is added so the navigation bar stays hidden during touches
     * until the user swipes from the edge. Without it, any touch brings the bar back.
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键
        int uiOptions = Build.VERSION.SDK_INT >= 19
                ? (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE)
                : (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        // ORing in the current visibility keeps flags that are already set instead of replacing
        // them.
        uiOptions |= getWindow().getDecorView().getSystemUiVisibility();
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs here because the decor view's visibility flags apply once the window is attached.
        hideBottomUIMenu();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        adContainer = findViewById(R.id.ad_container);
        progressLine = findViewById(R.id.progressbarLoad);
        tvDevInfo = findViewById(R.id.tv_dev_info);

        // TextUtils.isEmpty below treats both null and "" as no password, and either case routes
        // to MainActivity.
        String pwd = SPUtil.get("hidePwd");

        // 使用 Builder 模式快速配置
        new SplashScreenManager.Builder(this)
                .setAdContainer(adContainer)
                .setHomeClass(TextUtils.isEmpty(pwd) ? MainActivity.class : SzCalculateActivity.class)
                .setCallback(new SplashScreenManager.SplashScreenCallback() {
                    @Override
                    public void onProgressUpdate(int progress) {
                        // Checked on every progress tick. An empty SSID leaves the previous text
                        // in place rather than clearing it.
                        if (!TextUtils.isEmpty(OutCommProcessor.getSsid())) {
                            tvDevInfo.setText(OutCommProcessor.getSsid());
                        }
                        progressLine.setProgress(progress);
                    }

                    @Override
                    public void onComplete() {

                    }
                })
                .setPolicyClickListener(new SplashScreenManager.PolicyClickListener() {
                    @Override
                    public void onClickUserPolicy() {
                        Intent intent = new Intent();
                        // The two policy handlers differ only in the file name they pass.
                        intent.putExtra("url", "user_policy.html");
                        intent.setClass(SplashActivity.this, PolicyViewActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onClickPrivacyPolicy() {
                        Intent intent = new Intent();
                        intent.putExtra("url", "privacy_policy.html");
                        intent.setClass(SplashActivity.this, PolicyViewActivity.class);
                        startActivity(intent);
                    }
                })
                .build()
                .start();
    }

}
