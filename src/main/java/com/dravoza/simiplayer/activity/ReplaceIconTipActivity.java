/*
 * Shared tip layout explaining that the launcher icon will become the chosen calculator icon; its
 * button opens SetPwdSuccessActivity, where GateTest picks the icon with ll_calculate3 and applies
 * it with tv_open.
 */
package com.dravoza.simiplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.dravoza.simiplayer.base.BaseActivity;
import com.dravoza.simiplayer.databinding.ActivityTipBinding;

public class ReplaceIconTipActivity extends BaseActivity {

    private ActivityTipBinding mBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBind = ActivityTipBinding.inflate(LayoutInflater.from(this));
        setContentView(mBind.getRoot());
        mBind.tvTip.setText("更换后，桌面上的应用图标会变为您选择的计算器图标");
        mBind.tvGo.setText("更换图标");
        mBind.tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished, so backing out of the icon picker returns here.
                startActivity(new Intent(ReplaceIconTipActivity.this, SetPwdSuccessActivity.class));
            }
        });
    }
}
