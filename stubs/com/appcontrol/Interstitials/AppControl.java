package com.appcontrol.Interstitials;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the AppControl interstitial ad SDK, which is not rebuilt here. No ad shows:
 * showInterstitial hands control straight back through the callback, as a closed ad would.
 */
public class AppControl {

    public interface CallbackResponse {
        void onClose();
    }

    public static void init(Context context, String developerId, boolean test) {
    }

    public static void showInterstitial(Activity activity, CallbackResponse callback) {
        callback.onClose();
    }
}
