/* Stand-in for the ad SDK (com.sztle.admodule), which is not served anywhere: called members only. */
package com.sztle.admodule.activity;

import android.app.Activity;

import com.sztle.admodule.apiprocessor.listener.IOutDataCallback;

/**
 * Ad slots named by the app. No ad is shown here.
 */
public class DataManager {

    public static void processName(Activity activity, String name) {
    }

    /**
     * With no ad to show, the action behind the slot goes on at once.
     */
    public static void processName(Activity activity, String name, IOutDataCallback callback) {
        callback.onEnd();
    }
}
