/*
 * Shows the three setup steps (set a password, type it in the calculator, pick a calculator icon)
 * in the shared tip layout. Its button only finishes this screen, returning to whatever screen
 * started it.
 */
package com.dravoza.simiplayer.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.dravoza.simiplayer.base.BaseActivity;
import com.dravoza.simiplayer.databinding.ActivityTipBinding;

/**
 * The usage steps.
 */
public class NewGuideActivity extends BaseActivity {

    private ActivityTipBinding mBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBind = ActivityTipBinding.inflate(LayoutInflater.from(this));
        setContentView(mBind.getRoot());
        mBind.tvTip.setText("1. 在首页设置密码\n2. 在计算器中输入密码，即可进入应用\n3. 选择一个计算器图标，作为桌面上的应用图标");
        mBind.tvGo.setText("返回");
        mBind.tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
