package com.dravoza.simiplayer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

/**
 * Shows 加载中… for about a second, then closes itself and calls the listener.
 */
public class LoadingDialog extends Dialog {

    private final TextView tvLoading;
    private final View.OnClickListener listener;

    public LoadingDialog(Context context, View.OnClickListener listener) {
        super(context);
        this.listener = listener;
        tvLoading = new TextView(context);
        tvLoading.setText("加载中…");
        tvLoading.setPadding(64, 64, 64, 64);
        setContentView(tvLoading);
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
                listener.onClick(tvLoading);
            }
        }, 1000);
    }
}
