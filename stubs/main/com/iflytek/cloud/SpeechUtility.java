package com.iflytek.cloud;

import android.content.Context;

/** Stand-in for iFlytek MSC's utility (not served by any registry): keeps the single instance and its "k=v,k2=v2" params. */
public class SpeechUtility {

    private static SpeechUtility instance;

    private final Context context;
    private final String params;

    private SpeechUtility(Context context, String params) {
        this.context = context;
        this.params = params;
    }

    public static SpeechUtility createUtility(Context context, String params) {
        instance = new SpeechUtility(context, params);
        return instance;
    }

    public static SpeechUtility getUtility() {
        return instance;
    }

    /** The stand-in recognizes on its own, so the service counts as installed. */
    public boolean checkServiceInstalled() {
        return true;
    }

    public String getParameter(String key) {
        if (params == null || key == null) {
            return null;
        }
        for (String pair : params.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).trim().equals(key)) {
                return pair.substring(eq + 1).trim();
            }
        }
        return null;
    }
}
