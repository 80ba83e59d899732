/*
 * Runs a hybrid app shell in which twenty stacked WebViews form a page stack inside putbody, and
 * setCurrentItem keeps exactly one of them visible. Pages move through this stack by calling the
 * "Android" JavaScript interface: jump loads the next slot, back and backto step to the previous
 * one, and home clears everything above slot 0. Each WebViewClient's onPageFinished decides which
 * slot to show and records it in curPager, which later tells photo, upload and speech callbacks
 * which page gets their JavaScript result. The shared canJump flag and the single bg/pb overlay
 * tie loads together, and a file-chooser flow plus an inherited photo flow feed images back into
 * the pages.
 */
package com.welrora.hybrid;

import Basic.Cache;
import Basic.Data;
import Basic.Image;
import Basic.Layout;
import Basic.Network;
import Basic.Out;
import Basic.Phone;
import Basic.Screen;

import Complex.slidingmenu.lib.SlidingMenu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.baidu.android.pushservice.PushManager;
import com.baidu.mobstat.StatService;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.welrora.hybrid.alipay.MyAlipay;
import com.welrora.hybrid.config.Config;
import com.welrora.hybrid.location.CustomLocation;
import com.welrora.hybrid.receiver.Utils;
import com.welrora.hybrid.tool.AndroidClass;
import com.welrora.hybrid.tool.GraphicsBitmapUtils;
import com.welrora.hybrid.tool.JsonParser;
import com.welrora.hybrid.tool.Speech;
import com.welrora.hybrid.tool.sharesdk.Share;
import com.welrora.swApp.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
public class MainActivity extends CustomPhotoActivity {

	// Methods on the JavaScript interfaces run off the main thread, so every view change they make
	// is posted through this handler; it also schedules the 30-second load timeouts.
	private Handler handler = new Handler();// 用于WebView和JS交互的主线程

	// 单页状态标识
	private RelativeLayout[] rl = new RelativeLayout[20];// 20个单页
	// Slot i of wv sits inside rl[i]; index 0 is the bottom of the stack and 19 the top, and the
	// code never moves forward past 19.
	private WebView[] wv = new WebView[20];// 20个单页
	// One background and one spinner are shared by all pages; they are shown before a load and
	// hidden when a page finishes.
	private RelativeLayout bg;// 加载页面
	private ImageView headbarBack;// 标题栏返回键
	private ProgressBar pb;// 加载进度条
	private LinearLayout headbar;// 标题栏
	private RelativeLayout ret_bt;// 侧边栏隐藏在的按钮
	private LinearLayout side;// 侧边栏整体布局
	private SlidingMenu sm;// 侧边栏
	private RelativeLayout side_home;// 菜单：首页
	private RelativeLayout side_myaccount;// 菜单：我的账户
	private RelativeLayout side_find;// 菜单：订阅号导航
	private RelativeLayout side_activity;// 菜单：最新活动
	private RelativeLayout side_setting;// 菜单：设置
	private RelativeLayout side_news;// 菜单：订阅号消息
	private RelativeLayout putbody;// 页面容器
	// Index of the page that most recently finished or was navigated to; onPageFinished compares
	// it with its own slot to tell forward moves from backward ones.
	private int curPager;// 当前单页

	private String[] arrayString = new String[] { "拍照", "相册" };
	private String title = "上传照片";
	// Gate that lets only one jump be in flight at a time; page finish, load error, timeout and
	// refused jumps set it back to true.
	private Boolean canJump = true;
	// URL from the launching intent, loaded into slot 0 and reloaded by the connectivity loop in
	// bindEvent.
	private String initUrl = "";
	// Shared by all slots: marks that a needReload page has already been loaded a second time, so
	// the next finish hides the overlay instead of reloading again.
	private Boolean hasJumped = false;// 需要重新加载的页面是否已重载过
	private ImageView side_home_img;// 菜单图标集合
	private ImageView side_myaccount_img;
	private ImageView side_find_img;
	private ImageView side_activity_img;
	private ImageView side_news_img;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setBehindContentView(R.layout.view_side);
		bindView();
		initSlidingMenu();
		bindEvent();// 绑定点击事件
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		SpeechUtility.getUtility().checkServiceInstalled();// 检测在线语音合成服务是否开启
		// A pending callback URL is loaded into the slot above the visible one, or into slot 19
		// again if that is the top; for example, with slot 3 visible, wv[4] loads
		// Config.getCALLBACK() plus the URL. The value is then cleared so it runs once.
		if (!myApp.getUrlResult().equals("")) {
			final String url = myApp.getUrlResult();
			int index = getCurrentItem();
			if (index != 19) {
				index = index + 1;
			}
			wv[index].loadUrl(Config.getCALLBACK() + url);
			curPager = index;
			setCurrentItem(index);
			myApp.setUrlResult("");
		}
		// A pending message URL always goes into slot 1 and does not change which slot is visible.
		if (!myApp.getMsgUrl().equals("")) {
			String url = myApp.getMsgUrl();
			wv[1].loadUrl(url);
			myApp.setMsgUrl("");
		}
	}

	// Pairs with StatService.onResume so the statistics library sees each foreground span.
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	// 绑定控件和事件
	private void bindView() {// 绑定控件
		// Called before initSlidingMenu and bindEvent because both use the views bound here;
		// initPage also needs headbar and the side icons to already be set.
		headbar = (LinearLayout) findViewById(R.id.headbar);
		headbarBack = (ImageView) findViewById(R.id.headbar_back);
		side = (LinearLayout) findViewById(R.id.sidebody);
		side_home = (RelativeLayout) side.findViewById(R.id.side_home);
		side_myaccount = (RelativeLayout) side.findViewById(R.id.side_myaccount);
		side_find = (RelativeLayout) side.findViewById(R.id.side_find);
		side_activity = (RelativeLayout) side.findViewById(R.id.side_activity);
		side_news = (RelativeLayout) side.findViewById(R.id.side_news);
		side_setting = (RelativeLayout) side.findViewById(R.id.side_setting);
		side_home_img = (ImageView) side.findViewById(R.id.side_home_img);
		side_myaccount_img = (ImageView) side.findViewById(R.id.side_myaccount_img);
		side_find_img = (ImageView) side.findViewById(R.id.side_find_img);
		side_activity_img = (ImageView) side.findViewById(R.id.side_activity_img);
		side_news_img = (ImageView) side.findViewById(R.id.side_news_img);
		ret_bt = (RelativeLayout) findViewById(R.id.main_ret_bt);
		putbody = (RelativeLayout) findViewById(R.id.putbody);
		initPage(); // 初始化WebView等
		setCurrentItem(0);
	}

	// 初始化侧边栏
	private void initSlidingMenu() {
		// Each menu entry except home and settings reloads slot 0, shows it and highlights only
		// its own icon; home simply finishes this activity.
		sm = getSlidingMenu();
		sm.setBehindOffset(Screen.dip2px(context, 240));// 设置菜单的宽度
		side_home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { // 菜单：首页
				finish();
			}
		});
		side_myaccount.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { // 菜单：我的账户
				pb.setVisibility(View.VISIBLE);
				bg.setVisibility(View.VISIBLE);
				headbar.setVisibility(View.GONE);
				wv[0].loadUrl(Config.getMYACCOUNT());
				setCurrentItem(0);
				side_home_img.setImageResource(R.drawable.side_home);
				side_myaccount_img.setImageResource(R.drawable.side_myaccount_on);
				side_find_img.setImageResource(R.drawable.side_find);
				side_activity_img.setImageResource(R.drawable.side_activity);
				side_news_img.setImageResource(R.drawable.menu_news);
				getSlidingMenu().showContent();
				// An empty cache value means the guidance screen has never been shown; writing
				// "ok" first makes it appear only once per cache.
				if (Cache.readCache(context, "accinit").equals("")) {
					Cache.writeCache(context, "accinit", "ok");
					startActivity(new Intent(context, GuidanceActivity.class).putExtra("picid", R.drawable.myaccount_init));
				}
			}
		});
		side_find.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { // 菜单：订阅号导航
				pb.setVisibility(View.VISIBLE);
				bg.setVisibility(View.VISIBLE);
				headbar.setVisibility(View.GONE);
				wv[0].loadUrl(Config.getFIND());
				setCurrentItem(0);
				side_home_img.setImageResource(R.drawable.side_home);
				side_myaccount_img.setImageResource(R.drawable.side_myaccount);
				side_find_img.setImageResource(R.drawable.side_find_on);
				side_activity_img.setImageResource(R.drawable.side_activity);
				side_news_img.setImageResource(R.drawable.menu_news);
				getSlidingMenu().showContent();
				if (Cache.readCache(context, "orginit").equals("")) {
					Cache.writeCache(context, "orginit", "ok");
					startActivity(new Intent(context, GuidanceActivity.class).putExtra("picid", R.drawable.organization_init));
				}
			}
		});
		side_activity.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { // 菜单：最新活动
				pb.setVisibility(View.VISIBLE);
				bg.setVisibility(View.VISIBLE);
				headbar.setVisibility(View.GONE);
				wv[0].loadUrl(Config.getACTIVITY());
				setCurrentItem(0);
				side_home_img.setImageResource(R.drawable.side_home);
				side_myaccount_img.setImageResource(R.drawable.side_myaccount);
				side_find_img.setImageResource(R.drawable.side_find);
				side_activity_img.setImageResource(R.drawable.side_activity_on);
				side_news_img.setImageResource(R.drawable.menu_news);
				getSlidingMenu().showContent();
				if (Cache.readCache(context, "actinit").equals("")) {
					Cache.writeCache(context, "actinit", "ok");
					startActivity(new Intent(context, GuidanceActivity.class).putExtra("picid", R.drawable.activity_init));
				}
			}
		});
		side_news.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { // 订阅号消息
				pb.setVisibility(View.VISIBLE);
				bg.setVisibility(View.VISIBLE);
				headbar.setVisibility(View.VISIBLE);
				wv[0].loadUrl(Config.getNews());
				setCurrentItem(0);
				side_home_img.setImageResource(R.drawable.side_home);
				side_myaccount_img.setImageResource(R.drawable.side_myaccount);
				side_find_img.setImageResource(R.drawable.side_find);
				side_activity_img.setImageResource(R.drawable.side_activity);
				side_news_img.setImageResource(R.drawable.menu_news_on);
				getSlidingMenu().showContent();
			}
		});
		side_setting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { // 菜单：设置
				getSlidingMenu().showContent();
				startActivity(new Intent(MainActivity.this, SettingActivity.class));
			}
		});
	}

	// 初始化容器内的WebView
	private void initPage() {
		// Builds all twenty slots in order, and each slot's listeners capture its own index i.
		// Because every slot is added to putbody in turn, higher slots sit above lower ones in the
		// container.
		for (int i = 0; i < 20; i++) {
			initRelativeLayout(i);
			initWebView(i);
			initBackground(i);
			initProgressBar(i);
			wv[i].setBackgroundColor(Color.parseColor("#ffffff"));
			wv[i].getSettings().setJavaScriptEnabled(true);
			wv[i].setLayerType(View.LAYER_TYPE_HARDWARE, null);
			initJS(i);
			// The page fetches the last encoded photo from here as a JPEG data URI; it reads
			// encodeToString at call time, so it returns "data:image/jpeg;base64," with nothing
			// after it until upload has run.
			wv[i].addJavascriptInterface(new Object() {
				public String getPicBase64() {
					return "data:image/jpeg;base64," + encodeToString;
				}
			}, "AndroidStr");
			initPageStatus(i);
			rl[i].addView(wv[i]);
			putbody.addView(rl[i]);// WebView添加到容器中
		}
		// =================================================================================================
		// 所有WebView页面有其他状态后，用于在所有单页之上盖一层背景和进度条的布局了添加进去
		// =================================================================================================
		putbody.addView(bg);
		// bg and pb are added after all pages so they draw on top of every slot. initBackground
		// and initProgressBar reassign these fields on every loop pass, so the objects added here
		// are the ones created for index 19.
		putbody.addView(pb);

		// The launching intent must carry a "url" extra, because initUrl.equals is called on it
		// directly below.
		initUrl = getIntent().getStringExtra("url");
		headbar.setVisibility(View.GONE);
		// Picks which side icon to highlight by comparing the start URL with Config.getHomeUrl
		// entries; only the last branch also shows the title bar, matching the news menu entry.
		if (initUrl.equals(Config.getHomeUrl(context, 0))) {
			side_home_img.setImageResource(R.drawable.side_home);
			side_myaccount_img.setImageResource(R.drawable.side_myaccount_on);
			side_find_img.setImageResource(R.drawable.side_find);
			side_activity_img.setImageResource(R.drawable.side_activity);
			side_news_img.setImageResource(R.drawable.menu_news);
		} else if (initUrl.equals(Config.getHomeUrl(context, 8))) {
			side_home_img.setImageResource(R.drawable.side_home);
			side_myaccount_img.setImageResource(R.drawable.side_myaccount);
			side_find_img.setImageResource(R.drawable.side_find_on);
			side_activity_img.setImageResource(R.drawable.side_activity);
			side_news_img.setImageResource(R.drawable.menu_news);
		} else if (initUrl.equals(Config.getHomeUrl(context, 7))) {
			side_home_img.setImageResource(R.drawable.side_home);
			side_myaccount_img.setImageResource(R.drawable.side_myaccount);
			side_find_img.setImageResource(R.drawable.side_find);
			side_activity_img.setImageResource(R.drawable.side_activity_on);
			side_news_img.setImageResource(R.drawable.menu_news);
		} else if (initUrl.equals(Config.getHomeUrl(context, 10))) {
			headbar.setVisibility(View.VISIBLE);
			side_home_img.setImageResource(R.drawable.side_home);
			side_myaccount_img.setImageResource(R.drawable.side_myaccount);
			side_find_img.setImageResource(R.drawable.side_find);
			side_activity_img.setImageResource(R.drawable.side_activity);
			side_news_img.setImageResource(R.drawable.menu_news_on);
		}
		wv[0].loadUrl(initUrl);
	}

	// 初始化单个RelativeLayout，用于加入WebView
	private void initRelativeLayout(int i) {
		rl[i] = new RelativeLayout(context);
		Layout.setLinearLayout(rl[i], LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0f);
	}

	// 初始化单个WebView
	private void initWebView(int i) {
		wv[i] = new WebView(context);
		Layout.setRelativeLayout(wv[i], LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	// 初始化加载页面的背景
	private void initBackground(int i) {
		// Replaces bg with a fresh layout each time; only the last one survives initPage.
		bg = new RelativeLayout(context);
		Layout.setLinearLayout(bg, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0f);
		bg.setBackgroundResource(R.drawable.background);
	}

	// 初始化加载页面的进度条
	private void initProgressBar(int i) {
		// Replaces pb each time, the same way as bg; the spinner is centred in putbody.
		pb = new ProgressBar(context);
		pb.setIndeterminateDrawable(getResources().getDrawable(R.anim.loading_l));
		Layout.setRelativeLayout(pb, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, new int[] { RelativeLayout.CENTER_IN_PARENT });
	}

	// 初始化JS接口
	private void initJS(int i) {
		// Exposed to every page as "Android"; i is the slot index of the WebView that owns this
		// instance, so navigation is always relative to the calling page.
		wv[i].addJavascriptInterface(new Object() {

			public void jump(final String url) { // H5页面表面需要跳转
				// A call made while another jump is pending is silently dropped. Every path that
				// does not start a load resets the gate here; a started load resets it in
				// onPageFinished, onReceivedError or the timeout.
				if (canJump) {
					canJump = false;
					// The top slot cannot jump forward. openOutside runs only when i is below 19,
					// and for an off-site URL it launches a browser and returns true, so nothing
					// is loaded in the WebView.
					if (i != 19 && !openOutside(url)) {
						// checkWeb makes network requests, which is acceptable here because
						// interface calls arrive off the main thread.
						if (checkWeb(url)) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									pb.setVisibility(View.VISIBLE);// 加载条
									bg.setVisibility(View.VISIBLE);// 跳转背景
									// Only loads the next slot; the slot becomes visible when its
									// onPageFinished sees curPager below its index.
									wv[i + 1].loadUrl(url);// 把页面容器转到下一页WebView
								}
							});
						} else {
							Out.showToast(context, "网络状况不佳，\n请在良好的网络环境下使用本应用");
							canJump = true;
						}
					} else {
						canJump = true;
					}
				}
			}

			public void jumpSelf() { // 跳转自身WebView
				// Reloads the calling page's current URL; the top slot ignores the call.
				if (i != 19) {
					final String url = wv[i].getUrl();
					if (checkWeb(url)) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								pb.setVisibility(View.VISIBLE);// 加载条
								bg.setVisibility(View.VISIBLE);// 跳转背景
								wv[i].loadUrl(url);// 在当前WebView中重新加载
							}
						});
					} else {
						Out.showToast(context, "网络状况不佳，\n请在良好的网络环境下使用本应用");
					}
				}
			}

			// Loads a new URL into the calling slot itself, so the stack depth does not change;
			// off-site URLs go to a browser instead.
			public void jumpSelf(final String url) { // 跳转自身WebView
				if (i != 19 && !openOutside(url)) {
					if (checkWeb(url)) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								pb.setVisibility(View.VISIBLE);// 加载条
								bg.setVisibility(View.VISIBLE);// 跳转背景
								wv[i].loadUrl(url);// 在当前WebView中加载
							}
						});
					} else {
						Out.showToast(context, "网络状况不佳，\n请在良好的网络环境下使用本应用");
					}
				}
			}

			// After a one-second delay the calling slot is blanked and the slot below it is shown;
			// slot 0 ignores the call.
			public void back() {
				if (i != 0) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							new Thread() {
								@Override
								public void run() {
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											wv[i].loadUrl("");
											setCurrentItem(i - 1);
										}
									}, 1000);
								}
							}.start();
						}
					});
				}
			}

			// H5页面表面需要返回
			public void backto(final String url) {
				// Loads a URL into the slot below; that slot's onPageFinished then clears this
				// slot and shows itself, because curPager is not below its index.
				if (i != 0 && !openOutside(url)) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							pb.setVisibility(View.VISIBLE);// 显示加载条
							bg.setVisibility(View.VISIBLE);// 显示背景
							wv[i - 1].loadUrl(url);// 前往指定页面
						}
					});
				}
			}

			// H5页面需要返回并刷新
			public void back2reload() {
				// Reloads whatever the slot below currently holds, and the same finish logic as
				// backto brings it to the front.
				if (i != 0) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							pb.setVisibility(View.VISIBLE);// 显示加载条
							bg.setVisibility(View.VISIBLE);// 显示背景
							wv[i - 1].loadUrl(wv[i - 1].getUrl());// 刷新上一页
						}
					});
				}
			}

			// H5页面需要跳转到首页
			public void home() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						new Thread() {
							@Override
							public void run() {
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										// After two seconds every slot above 0 is blanked and slot
										// 0 becomes both visible and current; slot 0 keeps its
										// page.
										int length = wv.length;
										for (int j = 1; j < length; j++) {
											wv[j].loadUrl("");// 清空相应WebView的状态记录
										}
										setCurrentItem(0);
										curPager = 0;
									}
								}, 2000);
							}
						}.start();
					}
				});
			}

			// H5页面需要保存键值对数据
			public void set(final String key, final String value) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						Cache.writeCache(context, key, value);
					}
				});
			}

			// H5页面需要获取键值对
			public void get(final String key) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						Cache.readCache(context, key);
					}
				});
			}

			// 打开扫码界面
			public void code() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(context, SweepActivity.class);
						startActivity(intent);
					}
				});
			}

			// 调起ShareSDK分享
			public void share(final String title, final String content, final String imgUrl) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						pb.setVisibility(View.VISIBLE);
						// The worker thread only posts straight back to the main thread, so the
						// share sheet opens on the main thread and the spinner is hidden right
						// after it is shown.
						new Thread() {
							@Override
							public void run() {
								handler.post(new Runnable() {
									@Override
									public void run() {
										Share.showShare(context, wv[i], title, content, imgUrl);
										pb.setVisibility(View.GONE);
									}
								});
							}
						}.start();
					}
				});
			}

			public void call(final String phone) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// ACTION_DIAL opens the dialer with the number filled in and needs no call
						// permission.
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));// 拨号界面由用户确认拨打
						startActivity(intent);
					}
				});
			}

			@SuppressWarnings("unused")
			public void alipay(final String price, final String product, final String ordernum) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						MyAlipay.run(MainActivity.this, handler, price, product, ordernum);
					}
				});
			}

			public String getLocation() {
				// Returns "lat,lng" as strings from the application object, which CustomLocation
				// fills in after bindEvent starts it.
				return myApp.getLat() + "," + myApp.getLng();
			}

			// 需要拍照
			public void takePhoto(int cut) {
				// Only 1 requests cropping. curPager is set to this slot so that upload sends its
				// JavaScript results back to the page that asked.
				needCut = cut == 1;
				curPager = i;
				AlertDialog.Builder dialog = AndroidClass.getListDialogBuilder(MainActivity.this, arrayString, title, onDialogClick);
				dialog.show();
			}

			// 需要录音
			public void takeSound() {
				// A new recognizer dialog is built on every call; curPager marks the slot that
				// will receive the getSound result.
				iatDialog = Speech.setParam(context);
				handler.post(new Runnable() {
					@Override
					public void run() {
						curPager = i;
						iatDialog.setListener(recognizerDialogListener);// 开启录音
						iatDialog.show();
						Out.showToast(context, getString(R.string.text_begin));
					}
				});
			}

			// 清除缓存
			public void clearCache() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						Phone.clearCache(context);
					}
				});
			}

			// openSide and closeSide let the page control the sliding menu; the posts move the
			// calls onto the main thread.
			public void openSide() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						getSlidingMenu().showMenu();
					}
				});
			}

			public void closeSide() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						getSlidingMenu().showContent();
					}
				});
			}

			// 加载图集
			public void showAtlas(final String data) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(context, AtlasActivity.class);
						intent.putExtra("pics", data);
						startActivity(intent);
					}
				});
			}

			public void test() {
				handler.post(new Runnable() {
					@Override
					public void run() {

					}
				});
			}

		}, "Android");
	}

	// JS需要处理和必要的WebView的交互接口
	private void initPageStatus(int i) {
		// One client per slot; it captures i, so page-finish decisions are made relative to the
		// slot that loaded.
		wv[i].setWebViewClient(new WebViewClient() {
			// Becomes true on this slot's first finished load and is not reset here, so the
			// timeout toast only appears for a slot that has never finished loading.
			Boolean pageStatus = false;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) { // 页面内跳到站外时同样交给浏览器
				// Returning false lets the WebView load site URLs itself, while other URLs are
				// handed to an external app.
				return openOutside(url);
			}

			@Override
			public void onPageFinished(WebView view, String url) { // 页面加载完成
				Out.log(url);
				// Finishes of about:blank are ignored, so they neither move the stack nor hide the
				// overlay.
				if (!url.equals("about:blank")) {
					// A needReload URL is loaded twice: the first finish starts another load and
					// sets hasJumped, and the second finish clears the flag and hides the overlay.
					if (Config.needReload(url)) {
						if (hasJumped) {
							hasJumped = false;
							pb.setVisibility(View.GONE);
							bg.setVisibility(View.GONE);
						} else {
							view.loadUrl(url);
							hasJumped = true;
						}
					} else {
						pb.setVisibility(View.GONE);
						bg.setVisibility(View.GONE);
					}
					pageStatus = true;
					super.onPageFinished(view, url);
					// The floating button appears only on Config.inPage URLs, where a click on it
					// steps back; on other URLs it opens the side menu.
					if (Config.inPage(context, url)) {
						ret_bt.setVisibility(View.VISIBLE);
					} else {
						ret_bt.setVisibility(View.GONE);
					}
					// Cancels this slot's own pending timeout, since the page finished within 30
					// seconds.
					handler.removeCallbacks(timeOut);
					// Forward case, for example curPager 2 with slot 3 finishing, shows slot 3.
					// Otherwise this is a reload or a step back, so the slot above is blanked
					// (unless this is 19) and this slot is shown.
					if (curPager < i) {
						if (i != 0) {
							setCurrentItem(i);
						}
					} else {
						if (i != 19) wv[i + 1].loadUrl("");
						setCurrentItem(i);
					}
					curPager = i;
					canJump = true;
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) { // 页面加载错误
				super.onReceivedError(view, errorCode, description, failingUrl);
				canJump = true;
				// On a load error the stack steps down one slot, and an error while slot 0 is
				// visible closes the activity.
				int index = getCurrentItem();
				if (index == 0) {
					finish();
				} else {
					index--;
					setCurrentItem(index);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) { // 页面开始加载
				super.onPageStarted(view, url, favicon);
				// Slot 0 gets no timeout; other slots get a 30-second check that is cancelled in
				// onPageFinished.
				if (i != 0) {
					handler.postDelayed(timeOut, 30000);
				}
			}

			Runnable timeOut = new Runnable() { // 30秒超时机制
				@Override
				public void run() {
					// Whether or not the toast appears, the jump gate is released so the user can
					// try again.
					if (!pageStatus) {
						Out.showToast(context, "网络状况不佳，\n请在良好的网络环境下使用本应用");
					}
					canJump = true;
				}
			};
		});
		wv[i].setWebChromeClient(new WebChromeClient() {
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
				// Only one chooser request is handled at a time; while mUploadMessage is set,
				// further requests are ignored and their callbacks are not answered.
				if (mUploadMessage == null) {
					mUploadMessage = uploadMsg;
					AlertDialog.Builder dialog = AndroidClass.getListDialogBuilder(MainActivity.this, arrayString, title, customOnDialogClick);
					dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface d) { // 未选择来源：回复空结果，之后的选择请求照常处理
							mUploadMessage.onReceiveValue(null);
							mUploadMessage = null;
						}
					});
					dialog.show();
				}
			}

			// The one- and three-argument forms forward to the two-argument one, so every
			// signature shares the same pending callback and dialog.
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				openFileChooser(uploadMsg, "");
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				openFileChooser(uploadMsg, acceptType);
			}
		});
	}

	// 获取当前单页编号
	private int getCurrentItem() {
		// Returns the first visible slot, or 0 if none is visible.
		int index = 0;
		for (int i = 0; i < 20; i++) {
			if (rl[i].getVisibility() == View.VISIBLE) {
				index = i;
				break;
			}
		}
		return index;
	}

	// 设置显示单页
	private void setCurrentItem(int index) {
		// Hides every slot and then shows index, so exactly one slot stays visible; index must be
		// between 0 and 19.
		for (int i = 0; i < 20; i++) {
			rl[i].setVisibility(View.GONE);
		}
		rl[index].setVisibility(View.VISIBLE);
	}

	// 绑定点击事件
	private void bindEvent() {
		headbarBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { // 标题栏返回
				finish();
			}
		});
		ret_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { // 内页返回上一页，否则打开侧边栏
				// On Config.inPage URLs this acts like the back key but does not blank the slots
				// above or update curPager.
				int index = getCurrentItem();
				if (Config.inPage(context, wv[index].getUrl())) {
					if (index == 0) {
						finish();
					} else {
						index--;
						setCurrentItem(index);
					}
				} else {
					getSlidingMenu().showMenu();
				}
			}
		});
		// 网络不可用时每5秒提示并重新加载首页
		new Thread() {
			@Override
			public void run() {
				// Checks once right away and then every five seconds while the home URL is
				// unreachable, reloading the start URL into slot 0 each time; the thread ends once
				// the check passes or the activity is finishing.
				while (!isFinishing() && !checkWeb(Config.getHOME())) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							Out.showToast(context, "网络状况不佳，\n请在良好的网络环境下使用本应用");
							wv[0].loadUrl(initUrl);
						}
					});
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
		// Location setup is posted so it runs on the main thread after bindEvent returns.
		final CustomLocation cl = new CustomLocation(myApp);
		handler.post(new Runnable() {
			@Override
			public void run() {
				cl.init(context, false);
			}
		});
		BDPush();
	}

	// =============================================================================
	// H5插入文件和拍照的事件处理
	// =============================================================================

	private final int FILECHOOSER_RESULTCODE_GETCONTENT = 998;
	// Request codes that onActivityResult uses to route camera and gallery results to
	// mUploadMessage; other codes fall through to the parent class.
	private final int FILECHOOSER_RESULTCODE_CAPTURE = 999;
	// Pending WebView file-chooser callback; it is set by openFileChooser and cleared after
	// exactly one onReceiveValue.
	private ValueCallback<Uri> mUploadMessage;
	// Where the camera was asked to write its picture; it is returned to the page only if the
	// capture succeeds.
	private Uri captureUri;

	// Position 0 of arrayString starts the camera and position 1 the gallery, so the order of that
	// array must match these cases.
	private DialogInterface.OnClickListener customOnDialogClick = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case 0:
				customStartCamera(dialog);
				break;
			case 1:
				customPickImage(dialog);
				break;
			}
		}
	};

	private void customStartCamera(DialogInterface dialog) {
		dialog.dismiss();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 自定义相机
		// Fixed path under external storage, so each capture overwrites the previous capture.jpg.
		captureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/swApp", "capture.jpg"));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
		startActivityForResult(intent, FILECHOOSER_RESULTCODE_CAPTURE);
	}

	private void customPickImage(DialogInterface dialog) {
		dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(Intent.createChooser(intent, "选择操作"), FILECHOOSER_RESULTCODE_GETCONTENT);
	}

	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == FILECHOOSER_RESULTCODE_CAPTURE) {
			if (mUploadMessage != null) {
				// A cancelled capture passes null so the page's file input is released rather than
				// left waiting.
				Uri result = resultCode == RESULT_OK ? captureUri : null;
				mUploadMessage.onReceiveValue(result);
				mUploadMessage = null;
			}
		} else if (requestCode == FILECHOOSER_RESULTCODE_GETCONTENT) {
			if (null == mUploadMessage)
				return;
			// The gallery result comes from the returned intent's data; a missing intent or a
			// non-OK result gives null.
			Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		} else {
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	// =============================================================================
	// 相机客户端处理逻辑
	// =============================================================================

	private String encodeToString = "";
	// Width and height of the last scaled photo as decimal strings, sent both to the page and in
	// the upload form.
	private String pw = "";
	private String ph = "";
	private String picType = "";
	// Form fields for the upload; a new map is built for each photo before the worker thread reads
	// it.
	private Map<String, Object> map = new HashMap<String, Object>();

	@Override
	public void upload(String picUrl) {
		super.upload(picUrl);
		Bitmap photo = null;
		// ================================压缩图片================================
		try {
			// An OutOfMemoryError while scaling leaves photo null, so the page gets the failure
			// dialog and nothing is uploaded.
			photo = Image.scalePicture(picUrl, 480, 480);
		} catch (OutOfMemoryError e) { // 内存不足崩溃
			wv[curPager].loadUrl("javascript:confirmDialog('上传失败，请稍后再试')"); // 给予相应提示
		}
		// ================================上传文件================================
		if (photo != null) {
			photo = Image.rotateBitmapByDegree(photo, degree); // 转正照片
			pb.setVisibility(View.VISIBLE);
			// degree comes from the parent class. The bytes are Base64-encoded with line breaks
			// (DEFAULT) and kept in encodeToString for getPicBase64.
			byte[] photodata = GraphicsBitmapUtils.Bitmap2Bytes(photo, 10);
			encodeToString = Base64.encodeToString(photodata, Base64.DEFAULT);// 获取照片编码
			pw = photo.getWidth() + "";// 获取照片宽度
			ph = photo.getHeight() + "";// 获取照片高度
			// Passes only the size; the page is expected to pull the image data through
			// AndroidStr.getPicBase64.
			wv[curPager].loadUrl("javascript:setsrc('" + pw + "','" + ph + "')");// 显示照片
			picType = Cache.readCache(context, "picType");
			map = new HashMap<String, Object>();
			map.put("type", "jpg");
			map.put("filecode", encodeToString);
			map.put("picType", picType);
			map.put("gao", ph);
			map.put("kuan", pw);
			new Thread() {
				@Override
				public void run() {
					// The POST runs on a worker thread and its reply is posted back to the main
					// thread; curPager is read when the reply arrives, so the result goes to
					// whichever slot is current at that moment.
					final String ret = Data.postUrl(Config.PostImageDate(), map);
					handler.post(new Runnable() {
						@Override
						public void run() {
							pb.setVisibility(View.GONE);
							wv[curPager].loadUrl("javascript:uploadPhoto('" + escapeJs(ret) + "')");// 回调返回的照片上传结果
						}
					});
				}
			}.start();
		}
	}

	// =============================================================================
	// 讯飞语音识别录音
	// =============================================================================

	private RecognizerDialog iatDialog; // 语音识别对话框
	// Partial results are appended until isLast, then the whole text is sent once and the builder
	// is emptied for the next session.
	StringBuilder builder = new StringBuilder(); // 用于拼接语音识别的结果

	RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {
		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			String text = JsonParser.parseIatResult(results.getResultString());
			builder.append(text);
			if (isLast) {// 调用js函数上传语音识别结果
				wv[curPager].loadUrl("javascript:getSound('" + escapeJs(builder.toString()) + "')");
				builder.delete(0, builder.length());
			}
		}

		@Override
		public void onError(SpeechError error) {
			Out.showToast(context, "语音识别出错,请重试!");
		}
	};

	// =============================================================================
	// 百度云推送
	// =============================================================================

	private void BDPush() {
		// Starts push registration with the api_key meta-data value read through
		// Utils.getMetaValue.
		PushManager.startWork(getApplicationContext(), 0, Utils.getMetaValue(context, "api_key"));
	}

	// =============================================================================
	// 其他
	// =============================================================================
	private boolean checkWeb(String url) {
		// Requires an available network and a status that is not 404, 500 or -1; getRespStatus is
		// called separately for each comparison, and the && stops at the first failing one.
		return Network.isNetworkAvailable(context) && Network.getRespStatus(url) != 404 && Network.getRespStatus(url) != 500 && Network.getRespStatus(url) != -1;
	}

	// 站外地址不进带JS接口的WebView，交给浏览器打开
	private boolean openOutside(String url) {
		// Prefix match on the home address decides which URLs stay inside the app. The method
		// returns true for any other URL, even when no app could open it, so the caller never
		// loads it.
		if (url.startsWith(Config.getHOME())) {
			return false;
		}
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) { // 没有能打开它的应用
			e.printStackTrace();
		}
		return true;
	}

	// 转义后放入JS单引号字符串
	private static String escapeJs(String s) {
		// Backslashes are escaped first so the backslashes added for quotes and line breaks are
		// not doubled; for example, it's becomes it\'s. A null input becomes the text "null".
		return String.valueOf(s).replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	// =============================================================================
	// 底层机制
	// =============================================================================

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean sendEvent = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back from slot 3, for example, blanks slots 3 to 19, shows slot 2 and sets curPager
			// to 2; back from slot 0 finishes the activity.
			int index = getCurrentItem();
			if (index != 0) {
				curPager = index - 1;
				for (int i = index; i < 20; i++) {
					wv[i].loadUrl("");// 当前页到20页的加载情况给清空
				}
				setCurrentItem(index - 1);// 回到前一页
			} else {
				finish();
			}
			sendEvent = false;
			break;
		}
		// The back key is fully handled here and returns false, while other keys go to the default
		// handling.
		return sendEvent && super.onKeyDown(keyCode, event);
	}
}
