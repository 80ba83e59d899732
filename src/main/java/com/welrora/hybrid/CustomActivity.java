/*
 * Base activity that, once onCreate has run, holds the running Application cast to MyApplication
 * in the public myApp field for subclasses.
 */
package com.welrora.hybrid;

import android.app.Activity;
import android.os.Bundle;

import com.welrora.hybrid.config.MyApplication;

public class CustomActivity extends Activity {
    public MyApplication myApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        myApp = (MyApplication) getApplication();// 获得己的Application类
    }
}
