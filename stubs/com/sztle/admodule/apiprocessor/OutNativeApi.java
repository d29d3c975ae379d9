/* Stand-in for the ad SDK (com.sztle.admodule), which is not served anywhere: called members only. */
package com.sztle.admodule.apiprocessor;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Native ads: a plain placeholder labelled with the slot name takes the container's place.
 */
public class OutNativeApi {

    public static void showNativeAd(Activity activity, ViewGroup container, String slot) {
        TextView placeholder = new TextView(activity);
        placeholder.setText(slot);
        placeholder.setPadding(32, 32, 32, 32);
        placeholder.setBackgroundColor(0xFFEEEEEE);
        container.removeAllViews();
        container.addView(placeholder);
    }
}
