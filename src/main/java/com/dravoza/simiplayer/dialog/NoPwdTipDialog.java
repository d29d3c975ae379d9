/*
 * Dialog telling the user that no password is set yet. Only confirm reaches the caller's listener,
 * after the dialog closes; cancel just closes it, so the caller never hears about a cancel.
 */
package com.dravoza.simiplayer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.dravoza.simiplayer.databinding.DialogTipBinding;

/**
 * No password is set yet: confirm closes the dialog and calls the listener, cancel only closes it.
 */
public class NoPwdTipDialog extends Dialog {

    public NoPwdTipDialog(Context context, final View.OnClickListener listener) {
        super(context);
        DialogTipBinding mBind = DialogTipBinding.inflate(getLayoutInflater());
        setContentView(mBind.getRoot());
        mBind.tvContent.setText("您还没有设置密码，请先设置密码");
        mBind.tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The dialog is already dismissed when the listener runs, so a listener that opens
                // another screen does not leave the dialog behind.
                listener.onClick(v);
            }
        });
        mBind.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
