package com.dravoza.simiplayer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Shows 加载中… for about a second once shown, then closes itself and calls the listener.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, final View.OnClickListener listener) {
        super(context);
        final TextView tvLoading = new TextView(context);
        tvLoading.setText("加载中…");
        tvLoading.setPadding(64, 64, 64, 64);
        setContentView(tvLoading);
        setCancelable(false);
        tvLoading.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
                listener.onClick(tvLoading);
            }
        }, 1000);
    }
}
