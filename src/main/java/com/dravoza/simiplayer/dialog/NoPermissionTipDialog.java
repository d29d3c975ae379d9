/*
 * Dialog asking whether to grant the storage permission needed to list local videos. Both buttons
 * share one handler that closes the dialog first and then passes the clicked view on.
 */
package com.dravoza.simiplayer.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dravoza.simiplayer.databinding.DialogTipBinding;

/**
 * Explains the storage permission; tv_confirm and tv_cancel each close it and hand the clicked view
 * to the listener.
 */
public class NoPermissionTipDialog extends Dialog {

    public NoPermissionTipDialog(Activity activity, final View.OnClickListener listener) {
        super(activity);
        DialogTipBinding mBind = DialogTipBinding.inflate(getLayoutInflater());
        setContentView(mBind.getRoot());
        mBind.tvContent.setText("显示本地视频需要读取手机存储的权限，是否去授权？");
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Since both buttons reach the same listener, the listener must compare v's id
                // with tv_confirm or tv_cancel to tell the answers apart.
                listener.onClick(v);
            }
        };
        mBind.tvConfirm.setOnClickListener(onClickListener);
        mBind.tvCancel.setOnClickListener(onClickListener);
    }
}
