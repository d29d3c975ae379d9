/*
 * Holds one process-wide static flag, set and read through static methods; nothing here resets it.
 */
package com.dravoza.simiplayer.mamager;

public class InfoHelper {

    public static boolean fromPermissionResume;

    public static void setFromPermissionResume(boolean fromLifecycle) {
        fromPermissionResume = fromLifecycle;
    }

    public static boolean isFromPermissionResume() {
        return fromPermissionResume;
    }
}
