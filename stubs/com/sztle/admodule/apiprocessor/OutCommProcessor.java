/* Stand-in for the ad SDK (com.sztle.admodule), which is not served anywhere: called members only. */
package com.sztle.admodule.apiprocessor;

/**
 * Holds the id of the running splash session; "" before one starts.
 */
public class OutCommProcessor {

    private static String ssid = "";

    public static String getSsid() {
        return ssid;
    }

    public static void setSsid(String id) {
        ssid = id;
    }
}
