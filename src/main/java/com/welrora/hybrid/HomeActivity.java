/*
 * Main screen, made of a content layout with ten home tiles and a sliding side menu; each entry
 * opens MainActivity with a URL from Config, except settings, which opens SettingActivity.
 * onCreate sets both layouts, then bindView looks up every view, and only after that do
 * initSlidingMenu and bindEvent attach listeners, because they dereference those fields. Some
 * entries also open a one-time GuidanceActivity, gated by cache keys that a side entry shares with
 * its matching tile. A background thread started in bindEvent checks for a new version, waits
 * three seconds, may launch NavigateActivity, then hides the cover view through the main-thread
 * handler.
 */
package com.welrora.hybrid;

import Basic.Cache;
import Basic.Screen;

import Complex.slidingmenu.lib.SlidingMenu;
import Complex.slidingmenu.lib.app.SlidingFragmentActivity;

import Config.Info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.welrora.hybrid.config.Config;
import com.welrora.hybrid.tool.CustomVersion;
import com.welrora.swApp.R;

public class HomeActivity extends SlidingFragmentActivity {
    private Context context = this;
    /**
     * Created during construction on the main thread, so runnables posted to it from the startup
     * thread run on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Time of the last Back press that showed the exit toast; 0 means none yet, so the first press
     * always counts as more than 2000 ms ago.
     */
    private long exitTime = 0;

    private LinearLayout side;// side
    private RelativeLayout side_home, side_myaccount, side_find, side_activity,
            side_news, side_setting;
    private RelativeLayout bt1, bt2, bt3, bt4, bt5, bt6, bt7, bt8, bt9, bt10;

    private SlidingMenu sm;

    private RelativeLayout initimg;// 初始化封面

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);// 必须在setBehindContentView前
        setBehindContentView(R.layout.view_side);

        Info.setProjectName("hybrid");
        // bindView must come first: initSlidingMenu and bindEvent call setOnClickListener on the
        // fields it fills and would fail on null otherwise.
        bindView();
        initSlidingMenu();
        bindEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    private void bindView() {
        initimg = (RelativeLayout) findViewById(R.id.initimg);

        // side
        side = (LinearLayout) findViewById(R.id.sidebody);
        // Side entries are looked up inside the side container rather than through the activity.
        side_home = (RelativeLayout) side.findViewById(R.id.side_home);
        side_myaccount = (RelativeLayout) side.findViewById(R.id.side_myaccount);
        side_find = (RelativeLayout) side.findViewById(R.id.side_find);
        side_activity = (RelativeLayout) side.findViewById(R.id.side_activity);
        side_news = (RelativeLayout) side.findViewById(R.id.side_news);
        side_setting = (RelativeLayout) side.findViewById(R.id.side_setting);

        // home
        bt1 = (RelativeLayout) findViewById(R.id.homebt1);
        bt2 = (RelativeLayout) findViewById(R.id.homebt2);
        bt3 = (RelativeLayout) findViewById(R.id.homebt3);
        bt4 = (RelativeLayout) findViewById(R.id.homebt4);
        bt5 = (RelativeLayout) findViewById(R.id.homebt5);
        bt6 = (RelativeLayout) findViewById(R.id.homebt6);
        bt7 = (RelativeLayout) findViewById(R.id.homebt7);
        bt8 = (RelativeLayout) findViewById(R.id.homebt8);
        bt9 = (RelativeLayout) findViewById(R.id.homebt9);
        bt10 = (RelativeLayout) findViewById(R.id.homebt10);
    }

    private void initSlidingMenu() {
        sm = getSlidingMenu();
        // Leaves 240 dp of the content visible while the menu is open, converted to pixels for the
        // current screen density.
        sm.setBehindOffset(Screen.dip2px(context, 240));

        // side
        side_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home entry only closes the menu, since the content behind it is already the
                // home screen.
                getSlidingMenu().showContent();
            }
        });

        side_myaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSlidingMenu().showContent();
                // Index 0 is the URL the side menu uses for the account entry; tile bt2 uses index
                // 2 but shares the same "accinit" guide key.
                startActivity(new Intent(context, MainActivity.class).putExtra("url", Config.getHomeUrl(context, 0)));

                // 先一次性加载初始化引导
                if (Cache.readCache(context, "accinit").equals("")) {
                    Cache.writeCache(context, "accinit", "ok");
                    startActivity(new Intent(context, GuidanceActivity.class).putExtra("picid", R.drawable.myaccount_init));
                }
            }
        });

        side_find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSlidingMenu().showContent();
                // This entry takes its URL from Config.getFIND rather than getHomeUrl; its guide
                // key "orginit" is shared with tile bt8.
                startActivity(new Intent(context, MainActivity.class).putExtra("url", Config.getFIND()));

                // 先一次性加载初始化引导
                if (Cache.readCache(context, "orginit").equals("")) {
                    Cache.writeCache(context, "orginit", "ok");
                    startActivity(new Intent(context, GuidanceActivity.class).putExtra("picid", R.drawable.organization_init));
                }
            }
        });

        side_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSlidingMenu().showContent();
                // Index 7 is also tile bt7's URL, and both use the "actinit" guide key, so the
                // activity guide shows only once across them.
                startActivity(new Intent(context, MainActivity.class).putExtra("url", Config.getHomeUrl(context, 7)));

                // 先一次性加载初始化引导
                if (Cache.readCache(context, "actinit").equals("")) {
                    Cache.writeCache(context, "actinit", "ok");
                    startActivity(new Intent(context, GuidanceActivity.class).putExtra("picid", R.drawable.activity_init));
                }
            }
        });

        side_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSlidingMenu().showContent();
                // Index 10 matches tile bt10; neither shows a guide.
                startActivity(new Intent(context, MainActivity.class).putExtra("url", Config.getHomeUrl(context, 10)));
            }
        });

        side_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSlidingMenu().showContent();
                startActivity(new Intent(context, SettingActivity.class));
            }
        });
    }

    private void bindEvent() {

        // home
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tile btN opens getHomeUrl with index N, for N from 1 to 10; only bt2, bt7 and
                // bt8 add a one-time guide.
                openMain(Config.getHomeUrl(context, 1));
            }
        });

        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMain(Config.getHomeUrl(context, 2));

                // 先一次性加载初始化引导
                if (Cache.readCache(context, "accinit").equals("")) {
                    Cache.writeCache(context, "accinit", "ok");
                    startActivity(new Intent(context, GuidanceActivity.class).putExtra("picid", R.drawable.myaccount_init));
                }
            }
        });

        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMain(Config.getHomeUrl(context, 3));
            }
        });

        bt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMain(Config.getHomeUrl(context, 4));
            }
        });

        bt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMain(Config.getHomeUrl(context, 5));
            }
        });

        bt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMain(Config.getHomeUrl(context, 6));
            }
        });

        bt7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMain(Config.getHomeUrl(context, 7));

                // 先一次性加载初始化引导
                if (Cache.readCache(context, "actinit").equals("")) {
                    Cache.writeCache(context, "actinit", "ok");
                    startActivity(new Intent(context, GuidanceActivity.class).putExtra("picid", R.drawable.activity_init));
                }
            }
        });

        bt8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMain(Config.getHomeUrl(context, 8));

                // 先一次性加载初始化引导
                if (Cache.readCache(context, "orginit").equals("")) {
                    Cache.writeCache(context, "orginit", "ok");
                    startActivity(new Intent(context, GuidanceActivity.class).putExtra("picid", R.drawable.organization_init));
                }
            }
        });

        bt9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMain(Config.getHomeUrl(context, 9));
            }
        });

        bt10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMain(Config.getHomeUrl(context, 10));
            }
        });

        // 开启子线程
        Thread intgThread = new Thread() {
            @Override
            public void run() {
                // Receives the handler, presumably so that any UI work from the version check can
                // be posted back to the main thread; false is passed through unchanged.
                CustomVersion.checkNewVersion(HomeActivity.this, handler, false);
                try {
                    // If the sleep is interrupted, the trace is printed and the thread carries on,
                    // so the walkthrough check and the cover hiding still happen.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // NavigateActivity writes "sgwinit" when it is closed by the last-page tap or
                // Back, so from then on this check skips it.
                if (Cache.readCache(context, "sgwinit").equals("")) {
                    Intent intent = new Intent(context, NavigateActivity.class);
                    startActivity(intent);
                }

                // The cover view is a UI object and may only be changed on the main thread, so the
                // change is posted through the handler instead of being made here.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        initimg.setVisibility(View.GONE);
                    }
                });
            }
        };
        intgThread.start();
    }

    private void openMain(String url) {
        // Unlike the side entries, the tiles do not close the menu, because the tiles sit on the
        // content, which is already showing.
        startActivity(new Intent(HomeActivity.this, MainActivity.class).putExtra("url", url));
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 10000 ms stores 10000 and shows the toast; a press at 11500 is
            // 1500 ms later and finishes; a press at 12500 instead is 2500 ms later, so it shows
            // the toast again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(HomeActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Back is always handled here. Every other key goes on to the activity's default handling.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
