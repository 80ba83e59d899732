/*
 * Builds one ImageView page per address in the pics JSON extra and hands the list to a ViewPager
 * through ViewAdapter. Each page is filled later: load fetches its bitmap on a new thread and
 * posts setImageBitmap back through handler. All downloads start at once in onCreate, one thread
 * per picture, each decoded at full size.
 */
package com.welrora.hybrid;

import Basic.Image;
import Basic.Layout;

import CustomAdapter.ViewAdapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.welrora.swApp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/*
 * 介绍：图集界面
 * 传入参数：pics，图片地址的JSON数组
 */
public class AtlasActivity extends Activity {
    /**
     * Created on the main thread, so the runnables posted to it run there, where views may be
     * changed.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atlas);
        List<View> pages = new ArrayList<View>();
        try {
            // On malformed JSON the loop never runs, and the pager is given an empty list.
            JSONArray pics = new JSONArray(getIntent().getStringExtra("pics"));
            for (int i = 0; i < pics.length(); i++) {
                ImageView iv = new ImageView(this);
                Layout.setLinearLayout(iv, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0);
                // FIT_CENTER shows the whole picture inside the page, keeping its aspect ratio.
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                load(iv, pics.getString(i));
                pages.add(iv);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((ViewPager) findViewById(R.id.viewpager)).setAdapter(new ViewAdapter(pages));
    }

    // 子线程加载图片，主线程显示
    private void load(final ImageView iv, final String url) {
        new Thread() {
            @Override
            public void run() {
                // Sample 1 decodes at full resolution. A null result from a failed load clears the
                // page's image.
                final Bitmap bm = Image.getBitmap(AtlasActivity.this, url, 1);
                // Views may only be changed on the main thread, hence the post.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        iv.setImageBitmap(bm);
                    }
                });
            }
        }.start();
    }
}
