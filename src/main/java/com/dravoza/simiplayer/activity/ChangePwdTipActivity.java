/*
 * Reuses the shared tip layout to say that a changed password is the one to type into the
 * calculator, and its one button opens SetPasswordActivity to enter it.
 */
package com.dravoza.simiplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.dravoza.simiplayer.base.BaseActivity;
import com.dravoza.simiplayer.databinding.ActivityTipBinding;

public class ChangePwdTipActivity extends BaseActivity {

    private ActivityTipBinding mBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBind = ActivityTipBinding.inflate(LayoutInflater.from(this));
        setContentView(mBind.getRoot());
        mBind.tvTip.setText("修改密码后，请在计算器中输入新密码进入应用");
        mBind.tvGo.setText("修改密码");
        mBind.tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tip screen stays on the back stack, so backing out of the password form
                // comes back here; the form finishes itself once a password is saved.
                startActivity(new Intent(ChangePwdTipActivity.this, SetPasswordActivity.class));
            }
        });
    }
}
