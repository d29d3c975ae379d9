/*
 * A calculator screen that also acts as a password gate. Every key updates the expression in
 * content, and after each change checkPwd compares content with the stored "hidePwd". On a match
 * it opens MainActivity, or relies on an existing one, and then finishes. initData loads the
 * password and the jump extra and shows or hides two tip panels based on persisted SPUtil flags.
 * onNewIntent reruns initData so a reused instance picks up the new extra. The back key is
 * consumed, so back does not leave this screen.
 */
package com.dravoza.simiplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.sztle.admodule.activity.DataManager;
import com.dravoza.simiplayer.R;
import com.dravoza.simiplayer.base.BaseActivity;
import com.dravoza.simiplayer.databinding.ActivityCalculateBinding;
import com.dravoza.simiplayer.utils.CalculateUtil;
import com.dravoza.simiplayer.utils.SPUtil;

public class SzCalculateActivity extends BaseActivity {

    private ActivityCalculateBinding mBind;

    /**
     * content is the expression exactly as shown in tvResult. pwd is kept non-null, so checkPwd
     * can call equals on it without a null check.
     */
    private String content = "";
    private String pwd = "";

    /**
     * A value of "1" makes a correct password always start a new MainActivity.
     */
    private String jumpMain = "";

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            switch (viewId) {
                // Storing "1" makes initData hide this panel on later launches, because it only
                // shows the panel while the flag is empty.
                case R.id.iv_pwd_tip_close:
                    SPUtil.set("pwdTipShow", "1");
                    mBind.rlPwdTip.setVisibility(View.GONE);
                    break;
                case R.id.tv_known:
                    SPUtil.set("pwdKnown", "1");
                    mBind.llKnown.setVisibility(View.GONE);
                    break;
                case R.id.btn_close:
                    SPUtil.set("pwdKnown", "1");
                    mBind.llKnown.setVisibility(View.GONE);
                    break;
                // The text to append comes from the view's tag rather than its id, which lets all
                // sixteen operator, digit, dot and percent keys share one branch.
                case R.id.tv_jia:
                case R.id.tv_jian:
                case R.id.tv_cheng:
                case R.id.tv_chu:
                case R.id.tv_dian:
                case R.id.tv_0:
                case R.id.tv_1:
                case R.id.tv_2:
                case R.id.tv_3:
                case R.id.tv_4:
                case R.id.tv_5:
                case R.id.tv_6:
                case R.id.tv_7:
                case R.id.tv_8:
                case R.id.tv_9:
                case R.id.tv_bai:
                    String value = (String) v.getTag();
                    content = content + value;
                    mBind.tvResult.setText(content);
                    // The password is checked on every key press, so no equals press is needed.
                    // For example, with pwd "1234", typing 1, 2, 3 and 4 matches on the fourth
                    // press.
                    checkPwd();
                    break;
                case R.id.tv_del:
                    // This guard prevents substring(0, -1) from being called on an empty
                    // expression.
                    if (content.length() > 0) {
                        content = content.substring(0, content.length() - 1);
                    }
                    mBind.tvResult.setText(content);
                    checkPwd();
                    break;
                case R.id.tv_ac:
                    content = "";
                    mBind.tvResult.setText(content);
                    break;
                case R.id.iv_deng:
                    // A null result from CalculateUtil.calculate clears the display.
                    Double rs = CalculateUtil.calculate(content);
                    if (rs == null) {
                        content = "";
                    } else {
                        // Whole results lose the ".0". For example, 12.0 gives val 12, 12 == 12.0
                        // holds, and content becomes "12". A result of 2.5 gives val 2, which is
                        // not equal, so content becomes "2.5".
                        int val = rs.intValue();
                        if (val == rs) {
                            content = "" + val;
                        } else {
                            content = rs.toString();
                        }
                    }

                    mBind.tvResult.setText(content);
                    // The result is also compared with the password. For example, "1000+234"
                    // evaluates to "1234" and would match a pwd of "1234".
                    checkPwd();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBind = ActivityCalculateBinding.inflate(LayoutInflater.from(this));
        setContentView(mBind.getRoot());
        initData();
        initEvent();
        DataManager.processName(this, "switch_tab");
    }

    private void initData() {
        try {

            // The extra is copied only when present, so an intent without it leaves jumpMain at
            // its previous value.
            if (getIntent() != null && getIntent().getStringExtra("jump") != null) {
                jumpMain = getIntent().getStringExtra("jump");
            }
            // SPUtil.get may return null, which is replaced by "" so pwd is never null.
            pwd = SPUtil.get("hidePwd");
            if (pwd == null) {
                pwd = "";
            }

            // Shows the password in a coloured span, followed by a note that closing the panel
            // hides it for good.
            mBind.tvPwdTip.setText(Html.fromHtml("您的密码为:<font color='#7DF6BC'>" +
                    pwd + "</font>关闭不再显示"));

            if (TextUtils.isEmpty(SPUtil.get("pwdTipShow"))) {
                mBind.rlPwdTip.setVisibility(View.VISIBLE);
            } else {
                mBind.rlPwdTip.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(SPUtil.get("pwdKnown"))) {
                mBind.llKnown.setVisibility(View.VISIBLE);
            } else {
                mBind.llKnown.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Re-reads the stored password, the tip flags and the jump extra when the running activity
     * receives a new intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes getIntent() inside initData return this new intent instead of the
        // original one.
        super.onNewIntent(intent);
        setIntent(intent);
        initData();
    }

    private void initEvent() {
        mBind.tv0.setOnClickListener(onClickListener);
        mBind.tv1.setOnClickListener(onClickListener);
        mBind.tv2.setOnClickListener(onClickListener);
        mBind.tv3.setOnClickListener(onClickListener);
        mBind.tv4.setOnClickListener(onClickListener);
        mBind.tv5.setOnClickListener(onClickListener);
        mBind.tv6.setOnClickListener(onClickListener);
        mBind.tv7.setOnClickListener(onClickListener);
        mBind.tv8.setOnClickListener(onClickListener);
        mBind.tv9.setOnClickListener(onClickListener);
        mBind.tvDian.setOnClickListener(onClickListener);
        mBind.tvJia.setOnClickListener(onClickListener);
        mBind.tvJian.setOnClickListener(onClickListener);
        mBind.tvCheng.setOnClickListener(onClickListener);
        mBind.tvChu.setOnClickListener(onClickListener);
        mBind.tvBai.setOnClickListener(onClickListener);

        mBind.tvAc.setOnClickListener(onClickListener);
        mBind.tvDel.setOnClickListener(onClickListener);
        mBind.ivDeng.setOnClickListener(onClickListener);

        mBind.ivPwdTipClose.setOnClickListener(onClickListener);
        mBind.tvKnown.setOnClickListener(onClickListener);
        mBind.btnClose.setOnClickListener(onClickListener);
    }

    /**
     * Runs after every change to content and does nothing unless the text equals pwd exactly.
     */
    private void checkPwd() {
        if (pwd.equals(content)) {
            //完成
            if (!TextUtils.isEmpty(jumpMain) && "1".equals(jumpMain)) {
                // When jump is "1", a new MainActivity is always started.
                startActivity(new Intent(this, MainActivity.class));
            } else {
                //判断MainActivity是否有存在，如果有这跳转到这个最近打开的页面
                if (!checkExistMainActivity()) {
                    // Otherwise a new MainActivity is started only when checkExistMainActivity()
                    // returns false.
                    startActivity(new Intent(this, MainActivity.class));
                }
            }
            // Both branches end by finishing this screen once the password matches.
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按后退键原地不动
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            // Returning true consumes back, so the screen stays put. All other keys fall through
            // to the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
