/*
 * Static helpers that need a Context, stored by App.onCreate before any screen runs; calling one
 * before init would dereference a null context. dip2px converts density-independent pixels to
 * pixels, and switchAppLogo chooses which one of seven launcher aliases is enabled.
 */
package com.dravoza.simiplayer.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public class CommonUtil {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static int dip2px(float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values, e.g. 10
        // dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Index 1 to 6 leaves the launcher alias with calculator icon N the only one enabled; any other
     * index gives back the default alias.
     */
    public static void switchAppLogo(int index) {
        // e.g. 0, 7 or -1 all fall through to enabling only .Default.
        boolean picked = index >= 1 && index <= 6;
        PackageManager pm = context.getPackageManager();
        // Every call sets all seven aliases, so the previous choice is turned off; DONT_KILL_APP
        // keeps the running process alive while components change.
        for (int i = 0; i <= 6; i++) {
            String alias = context.getPackageName() + (i == 0 ? ".Default" : ".Calculator" + i);
            boolean enabled = picked ? i == index : i == 0;
            pm.setComponentEnabledSetting(new ComponentName(context, alias), enabled
                    ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }
}
