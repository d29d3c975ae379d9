package com.dravoza.simiplayer.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings kept in SharedPreferences; get gives null for a key never set.
 */
public class SPUtil {

    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("simiplayer", Context.MODE_PRIVATE);
    }

    public static String get(String key) {
        return sp.getString(key, null);
    }

    public static void set(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
