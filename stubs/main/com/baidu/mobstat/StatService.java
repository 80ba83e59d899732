package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

/** Stand-in for Baidu Mobile Statistics (not served by any registry): logs each page's resume and pause. */
public class StatService {

    private static final String TAG = "StatService";

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + name(context));
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + name(context));
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getSimpleName();
    }
}
