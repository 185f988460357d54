/*
 * Keeps one static Activity reference; the getter returns the last one set, or null before any
 * call to the setter.
 */
package com.valsalia.utils;

import android.app.Activity;

public class CurrentActivity {
    private static Activity mActivity;

    public static void setmActivity(Activity activity) {
        mActivity = activity;
    }

    public static Activity getmActivity() {
        return mActivity;
    }
}
