package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

/** Stand-in for Baidu Cloud Push (not served by any registry): keeps the API key given to startWork. */
public class PushManager {

    private static final String TAG = "PushManager";
    private static String apiKey;

    public static void startWork(Context context, int loginType, String apiKey) {
        PushManager.apiKey = apiKey;
        Log.i(TAG, "startWork loginType=" + loginType + " apiKey=" + apiKey);
    }

    public static String getApiKey() {
        return apiKey;
    }
}
