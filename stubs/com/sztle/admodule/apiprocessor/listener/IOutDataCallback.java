/* Stand-in for the ad SDK (com.sztle.admodule), which is not served anywhere: called members only. */
package com.sztle.admodule.apiprocessor.listener;

/**
 * Called when an ad slot is done and the app's action may go on.
 */
public interface IOutDataCallback {
    void onEnd();
}
