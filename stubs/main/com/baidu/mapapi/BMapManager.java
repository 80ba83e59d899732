package com.baidu.mapapi;

import android.content.Context;

/** Stand-in for Baidu Map SDK's manager (not served by any registry): keeps the key and listener given to init. */
public class BMapManager {

    private final Context context;
    private String key;
    private MKGeneralListener listener;

    public BMapManager(Context context) {
        this.context = context;
    }

    public boolean init(String key, MKGeneralListener listener) {
        this.key = key;
        this.listener = listener;
        return true;
    }
}
