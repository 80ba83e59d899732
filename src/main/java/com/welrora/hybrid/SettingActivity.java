/*
 * Shows the total size of the app's cache directory and empties it on request. showCacheSize adds
 * up file lengths recursively through size. The clear button calls Phone.clearCache and then
 * counts again, so the label shows what is left. onResume and onPause report the page visit to
 * Baidu Mobile Stats.
 */
package com.welrora.hybrid;

import Basic.Phone;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.welrora.swApp.R;

import java.io.File;

/*
 * 介绍：设置界面，显示并清除缓存
 */
public class SettingActivity extends Activity {
    private TextView cacheSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        cacheSize = (TextView) findViewById(R.id.setting_cache_size);
        showCacheSize();
        findViewById(R.id.setting_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.setting_clear_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Phone.clearCache(SettingActivity.this);
                // Counting again, rather than showing zero, reflects any files that could not be
                // deleted.
                showCacheSize();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call below, so the statistics SDK can time the visit.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    private void showCacheSize() {
        // formatFileSize turns the byte count into a localized string such as 2.5 MB.
        cacheSize.setText(Formatter.formatFileSize(this, size(getCacheDir())));
    }

    private long size(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            // listFiles is null for a plain file, so its length is the leaf case. An unreadable
            // directory also ends here and adds File.length of the directory itself.
            return file.length();
        }
        long sum = 0;
        for (File f : files) {
            // A directory adds only the sizes found inside it.
            sum += size(f);
        }
        return sum;
    }
}
