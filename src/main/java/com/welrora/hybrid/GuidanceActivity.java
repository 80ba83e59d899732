/*
 * Shows one full-screen guide image in a ViewPager and closes itself when that image is tapped or
 * Back is pressed. The image's drawable id arrives as the "picid" intent extra. onCreate stores
 * that id in the one-slot rids array before calling bindView, which builds one ImageView per array
 * entry, so the array must be filled first. jump2main only finishes the activity, so nothing is
 * recorded about the guide having been seen; callers track that themselves. StatService is told of
 * each resume and pause.
 */
package com.welrora.hybrid;

import Basic.Layout;

import CustomAdapter.ViewAdapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.welrora.swApp.R;

import java.util.ArrayList;
import java.util.List;

/*
 * 介绍：引导界面
 * 传入参数：引导界面资源id
 */
public class GuidanceActivity extends Activity {
    private Context context = this;
    /**
     * Size 1 matches the single id the intent can carry; bindView loops over this array, so the
     * page count follows its length.
     */
    private int[] rids = new int[1];// 引导界面资源数组

    private ViewPager navi_vp;// ViewPager

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guidance);

        // Without the extra the id falls back to 0, and that value still reaches setImageResource
        // in bindView.
        int picid = getIntent().getIntExtra("picid", 0);
        rids[0] = picid;

        bindView();

    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    private void bindView() {
        navi_vp = (ViewPager) findViewById(R.id.navi_vp);
        // 动态加入资源
        List<View> temp = new ArrayList<View>();
        int num = rids.length;
        for (int i = 0; i < num; i++) {
            ImageView iv = new ImageView(context);
            Layout.setLinearLayout(iv, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageResource(rids[i]);
            // Only the last page gets the closing tap; with one entry, i is 0 and that single page
            // is the last.
            if (i == num - 1) {
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jump2main();
                    }
                });
            }
            temp.add(iv);
        }

        navi_vp.setAdapter(new ViewAdapter(temp));
    }

    private void jump2main() {
        // Finishing returns to whichever screen launched the guide, for example MainActivity
        // opened just before it by HomeActivity.
        finish();
    }

    /**
     * Back closes the guide. Every other key goes on to the activity's default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            jump2main();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
