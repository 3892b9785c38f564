package com.calrenor.finderandmetaldetector;

import android.app.Activity;

/**
 * Remembers the screen that an ad flow replaces, and closes it once the ad has shown.
 */
public class AdManager {

    private static final AdManager instance = new AdManager();

    private Activity activity;

    public static AdManager getInstance() {
        return instance;
    }

    public void start(Activity activity) {
        this.activity = activity;
    }

    public void stop() {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        activity = null;
    }

    public void onAdShown() {
        stop();
    }
}
