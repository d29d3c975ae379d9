/*
 * Password entry form: an empty field shows a toast and stores nothing, and a non-empty one is
 * saved under hidePwd, after which the form hands over to the success screen and closes.
 */
package com.dravoza.simiplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.dravoza.simiplayer.base.BaseActivity;
import com.dravoza.simiplayer.databinding.ActivitySetPasswordBinding;
import com.dravoza.simiplayer.utils.SPUtil;

/**
 * Stores the typed password as "hidePwd" and goes on to SetPwdSuccessActivity.
 */
public class SetPasswordActivity extends BaseActivity {

    private ActivitySetPasswordBinding mBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBind = ActivitySetPasswordBinding.inflate(LayoutInflater.from(this));
        setContentView(mBind.getRoot());
        mBind.tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = mBind.etPwd.getText().toString();
                // Only the empty string is refused; whitespace, or a password the calculator keys
                // can't type, is stored as given.
                if (TextUtils.isEmpty(pwd)) {
                    Toast.makeText(SetPasswordActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The value is readable through SPUtil.get right after this call, which is why
                // SetPwdSuccessActivity can show it at once, as GateTest checks with 2580.
                SPUtil.set("hidePwd", pwd);
                startActivity(new Intent(SetPasswordActivity.this, SetPwdSuccessActivity.class));
                // Finishing removes the form from the back stack, so back from the success screen
                // does not return to it.
                finish();
            }
        });
    }
}
