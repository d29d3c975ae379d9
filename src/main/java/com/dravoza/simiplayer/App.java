/*
 * Runs before any activity is created, so the static get, set, dip2px and switchAppLogo calls
 * already have a context when screens first use them.
 */
package com.dravoza.simiplayer;

import android.app.Application;

import com.dravoza.simiplayer.utils.CommonUtil;
import com.dravoza.simiplayer.utils.SPUtil;

/**
 * Gives SPUtil and CommonUtil the app context.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SPUtil.init(this);
        CommonUtil.init(this);
    }
}
