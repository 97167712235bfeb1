package com.startapp.android.publish;

import android.app.Activity;

/**
 * Stand-in for the StartApp ad SDK's set-up, which is not rebuilt here. It does nothing.
 */
public class StartAppSDK {

    public static void init(Activity activity, String appId, boolean returnAds) {
    }
}
