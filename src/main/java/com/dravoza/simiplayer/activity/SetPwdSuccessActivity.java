/*
 * Shows the password stored under "hidePwd" and lets the user pick one of six launcher icons, then
 * applies the choice. Each of the six icon rows goes through the shared onClickListener, which
 * shows only that row's check mark, highlights the open button and records the row number in
 * selectIconIndex. The open button passes that number to CommonUtil.switchAppLogo and, a second
 * later, finishes this screen and fires the "com.test.action.calculate" intent with the extra jump
 * "1". The back button finishes the screen, and the guide overlay views are hidden as soon as the
 * screen is created.
 */
package com.dravoza.simiplayer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;

import com.sztle.admodule.activity.DataManager;
import com.dravoza.simiplayer.R;
import com.dravoza.simiplayer.base.BaseActivity;
import com.dravoza.simiplayer.databinding.ActivityPwdSuccessBinding;
import com.dravoza.simiplayer.utils.CommonUtil;
import com.dravoza.simiplayer.utils.SPUtil;

public class SetPwdSuccessActivity extends BaseActivity {

    private ActivityPwdSuccessBinding mBind;

    /**
     * 选中图标
     */
    private int selectIconIndex = -1;

    /**
     * One listener serves the six icon rows and the open button, and it dispatches on the view id.
     * Each row case makes exactly one ivSelect mark VISIBLE and the other five GONE, so only one
     * mark shows at a time. The highlight background and white text of the open button are applied
     * on the first selection and never reset.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            switch (viewId) {
                case R.id.ll_calculate1:
                    mBind.ivSelect1.setVisibility(View.VISIBLE);
                    mBind.ivSelect2.setVisibility(View.GONE);
                    mBind.ivSelect3.setVisibility(View.GONE);
                    mBind.ivSelect4.setVisibility(View.GONE);
                    mBind.ivSelect5.setVisibility(View.GONE);
                    mBind.ivSelect6.setVisibility(View.GONE);
                    mBind.tvOpen.setBackgroundResource(R.drawable.bg_pwd_success_btn_select);
                    mBind.tvOpen.setTextColor(Color.parseColor("#ffffff"));
                    selectIconIndex = 1;
                    break;
                case R.id.ll_calculate2:
                    mBind.ivSelect1.setVisibility(View.GONE);
                    mBind.ivSelect2.setVisibility(View.VISIBLE);
                    mBind.ivSelect3.setVisibility(View.GONE);
                    mBind.ivSelect4.setVisibility(View.GONE);
                    mBind.ivSelect5.setVisibility(View.GONE);
                    mBind.ivSelect6.setVisibility(View.GONE);
                    selectIconIndex = 2;
                    mBind.tvOpen.setBackgroundResource(R.drawable.bg_pwd_success_btn_select);
                    mBind.tvOpen.setTextColor(Color.parseColor("#ffffff"));
                    break;
                case R.id.ll_calculate3:
                    mBind.ivSelect1.setVisibility(View.GONE);
                    mBind.ivSelect2.setVisibility(View.GONE);
                    mBind.ivSelect3.setVisibility(View.VISIBLE);
                    mBind.ivSelect4.setVisibility(View.GONE);
                    mBind.ivSelect5.setVisibility(View.GONE);
                    mBind.ivSelect6.setVisibility(View.GONE);
                    selectIconIndex = 3;
                    mBind.tvOpen.setBackgroundResource(R.drawable.bg_pwd_success_btn_select);
                    mBind.tvOpen.setTextColor(Color.parseColor("#ffffff"));
                    break;
                case R.id.ll_calculate4:
                    mBind.ivSelect1.setVisibility(View.GONE);
                    mBind.ivSelect2.setVisibility(View.GONE);
                    mBind.ivSelect3.setVisibility(View.GONE);
                    mBind.ivSelect4.setVisibility(View.VISIBLE);
                    mBind.ivSelect5.setVisibility(View.GONE);
                    mBind.ivSelect6.setVisibility(View.GONE);
                    selectIconIndex = 4;
                    mBind.tvOpen.setBackgroundResource(R.drawable.bg_pwd_success_btn_select);
                    mBind.tvOpen.setTextColor(Color.parseColor("#ffffff"));
                    break;
                case R.id.ll_calculate5:
                    mBind.ivSelect1.setVisibility(View.GONE);
                    mBind.ivSelect2.setVisibility(View.GONE);
                    mBind.ivSelect3.setVisibility(View.GONE);
                    mBind.ivSelect4.setVisibility(View.GONE);
                    mBind.ivSelect5.setVisibility(View.VISIBLE);
                    mBind.ivSelect6.setVisibility(View.GONE);
                    selectIconIndex = 5;
                    mBind.tvOpen.setBackgroundResource(R.drawable.bg_pwd_success_btn_select);
                    mBind.tvOpen.setTextColor(Color.parseColor("#ffffff"));
                    break;
                case R.id.ll_calculate6:
                    mBind.ivSelect1.setVisibility(View.GONE);
                    mBind.ivSelect2.setVisibility(View.GONE);
                    mBind.ivSelect3.setVisibility(View.GONE);
                    mBind.ivSelect4.setVisibility(View.GONE);
                    mBind.ivSelect5.setVisibility(View.GONE);
                    mBind.ivSelect6.setVisibility(View.VISIBLE);
                    selectIconIndex = 6;
                    mBind.tvOpen.setBackgroundResource(R.drawable.bg_pwd_success_btn_select);
                    mBind.tvOpen.setTextColor(Color.parseColor("#ffffff"));
                    break;
                // The open button is handled here even before any row has been chosen.
                case R.id.tv_open:
                    switchAppLogo();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mBind must be assigned before any listener below can fire, because every click handler
        // reads views through it.
        mBind = ActivityPwdSuccessBinding.inflate(LayoutInflater.from(this));
        setContentView(mBind.getRoot());

        mBind.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // This listener only matters if tvSkipGuide becomes visible, since the end of onCreate
        // sets it to GONE.
        mBind.tvSkipGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mBind.llCalculate1.setOnClickListener(onClickListener);
        mBind.llCalculate2.setOnClickListener(onClickListener);
        mBind.llCalculate3.setOnClickListener(onClickListener);
        mBind.llCalculate4.setOnClickListener(onClickListener);
        mBind.llCalculate5.setOnClickListener(onClickListener);
        mBind.llCalculate6.setOnClickListener(onClickListener);
        mBind.tvOpen.setOnClickListener(onClickListener);

        // Html.fromHtml turns the font tag into a coloured span around the stored password and the
        // br tag into a line break. The text says this is the password the user set, that they
        // should remember it, and that they should now choose the desktop icon.
        mBind.tvPwdTip.setText(Html.fromHtml("您设置的密码是:<font color='#7DF6BC'>" +
                SPUtil.get("hidePwd") + "</font>，请一定牢记<br>接下来，请选择应用在手机桌面上的图标"));

        // SzCalculateActivity.onCreate makes the same call with the same "switch_tab" tag.
        DataManager.processName(this, "switch_tab");

        // 关闭引导显示
        mBind.layerWindowIcon.setVisibility(View.GONE);
        // With the overlay and the skip and next-tip views GONE, only the icon rows, the open
        // button and the back button can be used.
        mBind.tvSkipGuide.setVisibility(View.GONE);
        mBind.tvNextTips.setVisibility(View.GONE);

    }

    /**
     * Applies the icon first and schedules the follow-up only if that call does not throw.
     */
    private void switchAppLogo() {
        try {
            CommonUtil.switchAppLogo(selectIconIndex);
            // new Handler() binds to the looper of the calling thread, which is the main thread
            // here because this runs from a click. The runnable runs after 1000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // finish() only marks the activity as finishing, so startActivity on the next
                    // lines still runs from this context.
                    finish();
                    try {
                        // This is an implicit intent matched by action name. If no activity
                        // matches, startActivity throws ActivityNotFoundException, and the empty
                        // catch swallows it.
                        Intent intent = new Intent("com.test.action.calculate");
                        // SzCalculateActivity treats a "jump" extra of "1" as a request to start
                        // MainActivity every time the password matches.
                        intent.putExtra("jump", "1");
                        // FLAG_ACTIVITY_NEW_TASK lets the target start in its own task while this
                        // one finishes.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            }, 1000);
        } catch (Exception e) {
            // When switchAppLogo throws, nothing is scheduled, so this screen stays open.
            e.printStackTrace();
        }
    }
}
