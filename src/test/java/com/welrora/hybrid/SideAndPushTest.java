/*
 * Tests MainActivity's side menu, driven from the bridge and from its own buttons. It also covers
 * the atlas viewer, the WebChromeClient file chooser, and opening news from a push notification
 * click. main builds MainActivity from a given intent after useServer, then settles. push
 * broadcasts a notification click with custom content and returns the MainActivity intent it
 * started. choose opens the chooser, clicks an item and feeds a result back. The chooser's
 * callback stores each Uri it gets in got, which fileChooser presets so that a null is detectable.
 */
package com.welrora.hybrid;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static android.app.Activity.*;
import static com.baidu.android.pushservice.PushMessageReceiver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.webkit.*;
import android.widget.ImageView;

import com.baidu.android.pushservice.PushManager;
import com.welrora.hybrid.config.Config;
import com.welrora.swApp.R;

import java.lang.reflect.Method;
import java.nio.file.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SideAndPushTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Last value passed to the file chooser callback; null when the chooser gave no file.
	 */
	private Uri got;

	private MainActivity main(Intent i) {
		TestSupport.useServer();
		MainActivity a = Robolectric.buildActivity(MainActivity.class, i).setup().get();
		TestSupport.settle();
		return a;
	}

	private MainActivity main() {
		return main(new Intent(app, MainActivity.class).putExtra("url", Config.getHomeUrl(app, 0)));
	}

	private static WebView page(Activity a, int n) {
		return TestSupport.webView(a, n);
	}

	private static void js(WebView w, String name, Object... args) throws Exception {
		TestSupport.call(shadowOf(w).getJavascriptInterface("Android"), name, args);
		TestSupport.settle();
	}

	private Intent push(String custom) {
		// Title and description are fixed; only the custom content varies between pushes.
		app.sendBroadcast(new Intent(ACTION_NOTIFICATION_CLICK).putExtra(EXTRA_TITLE, "t").putExtra(EXTRA_DESCRIPTION, "d")
				.putExtra(EXTRA_CUSTOM_CONTENT, custom));
		TestSupport.settle();
		Intent i = shadowOf(app).getNextStartedActivity();
		// The news URL arrives in the url extra even for null or non-JSON content, as pageRules
		// shows.
		assertEquals(Config.getNews(), i.getStringExtra("url"));
		return i;
	}

	// Job 16: JS opens/closes the menu; entries load page 0 with their mark and one-time guide; home; settings.
	@Test
	public void sideMenu() throws Exception {
		MainActivity a = main();
		WebView w = page(a, 0);
		View side = a.findViewById(R.id.sidebody);
		js(w, "openSide");
		assertTrue(side.isShown());
		js(w, "closeSide");
		assertFalse(side.isShown());
		// Each row holds the menu item, its mark image, the mark's on drawable, the guide picture
		// (0 for none) and the home URL index it loads.
		int[][] e = {{R.id.side_myaccount, R.id.side_myaccount_img, R.drawable.side_myaccount_on, R.drawable.myaccount_init, 0},
				{R.id.side_find, R.id.side_find_img, R.drawable.side_find_on, R.drawable.organization_init, 8},
				{R.id.side_activity, R.id.side_activity_img, R.drawable.side_activity_on, R.drawable.activity_init, 7},
				{R.id.side_news, R.id.side_news_img, R.drawable.menu_news_on, 0, 10}};
		// Rows are visited in reverse and each clicked twice: the first click must start its
		// guide, the second must not.
		for (int k = 3; k >= 0; k--) {
			for (int t = 0; t < 2; t++) {
				a.findViewById(e[k][0]).performClick();
				assertEquals(Config.getHomeUrl(app, e[k][4]), shadowOf(w).getLastLoadedUrl());
				// After each click only the clicked entry's mark shows its on drawable.
				for (int j = 0; j < 4; j++) {
					ImageView mark = (ImageView) a.findViewById(e[j][1]);
					assertEquals(j == k, shadowOf(mark.getDrawable()).getCreatedFromResId() == e[j][2]);
				}
				Intent g = shadowOf(a).getNextStartedActivity();
				// No started intent counts as picid 0, so news, which has no guide, passes both
				// times.
				assertEquals(t == 0 ? e[k][3] : 0, g == null ? 0 : g.getIntExtra("picid", -1));
				assertTrue(g == null || g.getComponent().getShortClassName().endsWith("GuidanceActivity"));
			}
		}
		// Settings starts SettingActivity, and home finishes MainActivity.
		a.findViewById(R.id.side_setting).performClick();
		assertTrue(shadowOf(a).getNextStartedActivity().getComponent().getClassName().endsWith(".SettingActivity"));
		a.findViewById(R.id.side_home).performClick();
		assertTrue(a.isFinishing());
	}

	// Job 17: showAtlas opens AtlasActivity, whose pager pages through the served pictures.
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void atlas() throws Exception {
		MainActivity a = main();
		String u = "\"http://api.app.example/pics/";
		// The argument is a JSON array of three picture URLs; u already holds each one's opening
		// quote.
		js(page(a, 0), "showAtlas", "[" + u + "1.png\"," + u + "2.png\"," + u + "3.png\"]");
		AtlasActivity at = Robolectric.buildActivity(AtlasActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		TestSupport.settle();
		ViewPager vp = (ViewPager) at.findViewById(R.id.viewpager);
		assertEquals(3, vp.getAdapter().getCount());
		for (int k = 0; k < 3; k++) {
			vp.setCurrentItem(k, false);
			TestSupport.settle();
			byte[] png = Files.readAllBytes(Paths.get("stubs/data/pics/" + (k + 1) + ".png"));
			boolean shown = false;
			// The pager keeps neighbouring pages as children too. The shown page is the child
			// whose left edge equals the scroll offset and whose bitmap matches the served PNG
			// decoded from the same file.
			for (int c = 0; c < vp.getChildCount(); c++) {
				BitmapDrawable d = (BitmapDrawable) ((ImageView) vp.getChildAt(c)).getDrawable();
				shown |= vp.getChildAt(c).getLeft() == vp.getScrollX()
						&& d.getBitmap().sameAs(BitmapFactory.decodeByteArray(png, 0, png.length));
			}
			assertTrue(shown);
		}
	}

	private void open(MainActivity a) throws Exception {
		WebChromeClient c = shadowOf(page(a, 0)).getWebChromeClient();
		// openFileChooser is found by its three-argument signature and called reflectively with a
		// lambda that stores the result in got.
		Method m = c.getClass().getMethod("openFileChooser", ValueCallback.class, String.class, String.class);
		m.setAccessible(true);
		m.invoke(c, (ValueCallback<Uri>) v -> got = v, "image/*", "");
	}

	private Intent choose(MainActivity a, int item, int code, int result, Intent data) throws Exception {
		// Opens the chooser, picks item, checks the request code, and feeds result and data back;
		// returns the started intent.
		open(a);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(code, r.requestCode);
		shadowOf(a).receiveResult(r.intent, result, data);
		return r.intent;
	}

	// Job 18: the file input gets the camera's file Uri or the picked Uri, null when cancelled.
	@Test
	public void fileChooser() throws Exception {
		MainActivity a = main();
		// got starts as Uri.EMPTY so that the cancelled dialog setting it to null can be seen.
		got = Uri.EMPTY;
		open(a);
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		TestSupport.settle();
		assertNull(got);
		// Camera, item 0 with request 999, hands back the EXTRA_OUTPUT uri it asked for even with
		// no result data.
		assertEquals(choose(a, 0, 999, RESULT_OK, null).getParcelableExtra(MediaStore.EXTRA_OUTPUT), got);
		// Gallery is request 998: a cancel gives null and an OK gives the picked uri. A cancelled
		// camera gives null as well.
		choose(a, 1, 998, RESULT_CANCELED, null);
		assertNull(got);
		Uri pic = Uri.parse("content://media/external/images/media/7");
		choose(a, 1, 998, RESULT_OK, new Intent().setData(pic));
		assertEquals(pic, got);
		choose(a, 0, 999, RESULT_CANCELED, null);
		assertNull(got);
	}

	// Job 19: push starts with the manifest's key; a click opens news and loads its url in page 1.
	@Test
	public void pushClick() throws Exception {
		PushManager.startWork(app, 0, null);
		String url = "http://api.app.example/h5/notice.html";
		MainActivity a = main(push("{\"url\":\"" + url + "\"}"));
		// The key given to startWork is read back from PushManager. News loads in page 0 and the
		// custom url in page 1.
		assertEquals("YOUR_BAIDU_PUSH_API_KEY", PushManager.getApiKey());
		assertEquals(Config.getNews(), shadowOf(page(a, 0)).getLastLoadedUrl());
		assertEquals(url, shadowOf(page(a, 1)).getLastLoadedUrl());
	}

	// Bad push content opens news only; personal.html loads twice; back button: menu on entry pages, back on inner.
	@Test
	public void pageRules() throws Exception {
		// A push with null content is checked only for its news intent; no activity is built from
		// it.
		push(null);
		MainActivity a = main(push("not json"));
		// Non-JSON content leaves page 1 with nothing loaded.
		assertNull(shadowOf(page(a, 1)).getLastLoadedUrl());
		WebView w = page(a, 0);
		WebViewClient c = shadowOf(w).getWebViewClient();
		// bg is putbody child 20, the loading cover.
		View ret = a.findViewById(R.id.main_ret_bt), bg = ((ViewGroup) a.findViewById(R.id.putbody)).getChildAt(20);
		String personal = Config.getHomeUrl(app, 2), inner = Config.getCALLBACK() + "x";
		// personal is home URL 2. Its first finish reloads it, and its second hides the cover. On
		// this entry page the return button stays hidden, yet clicking it opens the menu.
		c.onPageFinished(w, personal);
		assertEquals(personal, shadowOf(w).getLastLoadedUrl());
		c.onPageFinished(w, personal);
		assertEquals(GONE, bg.getVisibility());
		assertEquals(GONE, ret.getVisibility());
		ret.performClick();
		assertTrue(a.findViewById(R.id.sidebody).isShown());
		// After jumpSelf to a callback page on page 0, the return button shows and finishes the
		// activity, as back on page 0 does.
		js(w, "jumpSelf", inner);
		c.onPageFinished(w, inner);
		assertEquals(VISIBLE, ret.getVisibility());
		ret.performClick();
		assertTrue(a.isFinishing());
	}
}
