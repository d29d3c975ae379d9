/*
 * Builds the home screen once, wires its buttons to one shared click listener, and routes most
 * taps through DataManager.processName, with the real action deferred to its onEnd callback. The
 * video and photo buttons set FileManager's current type and then open a loading dialog.
 * Confirming that dialog leads to the private directory list, or to a set-password prompt when no
 * "hidePwd" value is stored. Other buttons open tip activities or post an EventMessage on the
 * default EventBus. onResume requests the native ad into adContainer each time the fragment
 * returns.
 */
package com.dravoza.simiplayer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sztle.admodule.activity.DataManager;
import com.sztle.admodule.apiprocessor.OutNativeApi;
import com.sztle.admodule.apiprocessor.listener.IOutDataCallback;
import com.dravoza.simiplayer.R;
import com.dravoza.simiplayer.activity.ChangePwdTipActivity;
import com.dravoza.simiplayer.activity.NewGuideActivity;
import com.dravoza.simiplayer.activity.PrivateVideoDirListActivity;
import com.dravoza.simiplayer.activity.ReplaceIconTipActivity;
import com.dravoza.simiplayer.activity.SetPasswordActivity;
import com.dravoza.simiplayer.base.BaseFragment;
import com.dravoza.simiplayer.bean.EventMessage;
import com.dravoza.simiplayer.databinding.FragmentHomeBinding;
import com.dravoza.simiplayer.dialog.LoadingDialog;
import com.dravoza.simiplayer.dialog.NoPwdTipDialog;
import com.dravoza.simiplayer.utils.CommonConsts;
import com.dravoza.simiplayer.utils.FileManager;
import com.dravoza.simiplayer.utils.SPUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页
 *
 */
public class HomeFragment extends BaseFragment {

    private View.OnClickListener localVideoClickListener;
    private FragmentHomeBinding mBind;
    /**
     * Guards one-time inflation: a recreated view gets the same binding root back, so the
     * listeners and visibility set on first creation are kept.
     */
    private boolean hadLoad = false;

    public void setLocalVideoClickListener(View.OnClickListener localVideoClickListener) {
        this.localVideoClickListener = localVideoClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!hadLoad) {
            mBind = FragmentHomeBinding.inflate(LayoutInflater.from(getContext()));
            mBind.llNewGuide.setOnClickListener(onClickListener);
            mBind.llYinVideo.setOnClickListener(onClickListener);
            mBind.llYinImg.setOnClickListener(onClickListener);
            mBind.llYinPwd.setOnClickListener(onClickListener);
            mBind.llSiVideo.setOnClickListener(onClickListener);
            mBind.llSiImg.setOnClickListener(onClickListener);
            // The risk layer has its own video and photo buttons, which map to the same cases as
            // the normal layer's.
            mBind.riskSiVideo.setOnClickListener(onClickListener);
            mBind.riskSiImg.setOnClickListener(onClickListener);

            hadLoad = true;

            // Only the risk layer is shown and the hide-image entry is hidden, so the normal
            // layer's buttons are wired but not visible at start.
            mBind.llYinImg.setVisibility(View.GONE);
            mBind.layerNormal.setVisibility(View.GONE);
            mBind.layerRisk.setVisibility(View.VISIBLE);
        }
        return mBind.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * A single listener serves every home button and dispatches on the view id; ids not listed
     * fall through and do nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_si_video:
                case R.id.risk_si_video:
                    // The action runs only in onEnd, after processName has handled the
                    // "function_btn" name; if that callback never fires, the tap has no effect.
                    DataManager.processName(getActivity(), "function_btn", new IOutDataCallback() {
                        @Override
                        public void onEnd() {
                            // FileManager is a shared singleton, so the type set here decides what
                            // later screens load until something else sets it, as LocalFragment
                            // does when it switches back to video.
                            FileManager.getInstance().setCurrentType(CommonConsts.VIDEO_TYPE);
                            showVideoLoadDialog();
                        }
                    });
                    break;
                case R.id.ll_si_img:
                case R.id.risk_si_img:
                    DataManager.processName(getActivity(), "function_btn", new IOutDataCallback() {
                        @Override
                        public void onEnd() {
                            FileManager.getInstance().setCurrentType(CommonConsts.PHOTO_TYPE);
                            showVideoLoadDialog();
                        }
                    });
                    break;
                case R.id.ll_yin_img:
                    DataManager.processName(getActivity(), "function_btn", new IOutDataCallback() {
                        @Override
                        public void onEnd() {
                            // TextUtils.isEmpty is true for null or "", so with no stored
                            // "hidePwd" the user gets the set-password prompt instead of the icon
                            // tip.
                            if (TextUtils.isEmpty(SPUtil.get("hidePwd"))) {
                                showNoPwdtipDialog();
                            } else {
                                startActivity(new Intent(getActivity(), ReplaceIconTipActivity.class));
                            }
                        }
                    });
                    break;
                case R.id.ll_yin_pwd:
                    DataManager.processName(getActivity(), "function_btn", new IOutDataCallback() {
                        @Override
                        public void onEnd() {
                            startActivity(new Intent(getActivity(), ChangePwdTipActivity.class));
                        }
                    });
                    break;
                case R.id.ll_yin_video:
                    DataManager.processName(getActivity(), "function_btn", new IOutDataCallback() {
                        @Override
                        public void onEnd() {
                            // Posted to the default bus with code 100; this fragment does not
                            // handle the message itself.
                            EventBus.getDefault().post(new EventMessage(100));
                        }
                    });
                    break;
                case R.id.ll_new_guide:
                    // The guide opens directly, without going through processName.
                    startActivity(new Intent(getActivity(), NewGuideActivity.class));
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the "ban" name and the native ad in adContainer are requested
        // again whenever the fragment returns; mBind is already set because onCreateView runs
        // first.
        DataManager.processName(getActivity(), "ban");
        OutNativeApi.showNativeAd(getActivity(), mBind.adContainer, "nat");
    }

    /**
     * Shared by the loading dialog and the icon-tip path; the dialog's button opens
     * SetPasswordActivity.
     */
    private void showNoPwdtipDialog() {
        NoPwdTipDialog noPwdTipDialog = new NoPwdTipDialog(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SetPasswordActivity.class));

            }
        });
        noPwdTipDialog.show();
    }

    /**
     * Used for both videos and photos; FileManager's current type already records which one.
     */
    private void showVideoLoadDialog() {
        LoadingDialog loadingDialog = new LoadingDialog(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password is checked at click time, so a password set after the dialog opened
                // is taken into account.
                if (TextUtils.isEmpty(SPUtil.get("hidePwd"))) {
                    showNoPwdtipDialog();
                } else {
                    startActivity(new Intent(getActivity(), PrivateVideoDirListActivity.class));
                }
            }
        });
        loadingDialog.show();
    }
}
