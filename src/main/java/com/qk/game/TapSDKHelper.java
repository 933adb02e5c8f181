/*
 * Static helpers that report, as a boolean, whether a review request could be passed on to the
 * Extend singleton.
 */
package com.qk.game;

import android.util.Log;

import com.zhuc.Extend;

public class TapSDKHelper {
    public static void UpdateGame(){
    }

    public static boolean OpenReviewInTapTap(String appId) {

        // Function 206 is called only when Extend reports that it supports it.
        if (Extend.getInstance().isFunctionSupported(206)) {
            Log.v("TapSDK", "OpenReviewInTapTap result: " + Extend.getInstance().callFunction(MainActivity.activity, 206));
            return true;
        } else {
            return false;
        }
    }

    public static boolean OpenReviewInTapGlobal(String appId) {
        return false;
    }
}
