/*
 * Tests MainActivity's stack of twenty WebViews. It covers which page is shown and when the
 * loading cover hides. It covers how the Android bridge moves between pages and how back keys and
 * buttons unwind them. It also covers the checker thread that toasts and reloads while the host is
 * down, and cache tools in the bridge and in SettingActivity. Pages are addressed by index in
 * putbody, where 0 is the entry page and jump opens pages at higher indexes. Loads are simulated
 * by calling the WebViewClient's onPageFinished directly, and js idles the main looper after each
 * bridge call.
 */
package com.welrora.hybrid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import Basic.Cache;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;
import com.welrora.hybrid.config.Config;
import com.welrora.swApp.R;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainPagesTest {
    /**
     * H5 is the host's page folder. INNER is a page under it that the client keeps in the app
     * instead of passing to the browser.
     */
    private static final String H5 = "http://api.app.example/h5/", INNER = H5 + "callback.html";
    /**
     * Toast text shown while the host cannot be reached.
     */
    private static final String BAD = "网络状况不佳，\n请在良好的网络环境下使用本应用";

    @Before
    public void setUp() {
        TestSupport.useServer();
    }

    private static String home(int n) {
        return Config.getHomeUrl(null, n);
    }

    private static MainActivity build(String url) {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("url", url)).setup().get();
    }

    private static MainActivity main(String url) {
        MainActivity a = build(url);
        TestSupport.settle();
        return a;
    }

    /** putbody: 20 page layouts (one WebView each), then the loading cover and its ProgressBar. */
    private static View page(Activity a, int i) {
        return ((ViewGroup) a.findViewById(R.id.putbody)).getChildAt(i);
    }

    private static WebView wv(Activity a, int i) {
        return TestSupport.webView(a, i);
    }

    private static int shown(Activity a) {
        // Scans upward from index 0, so if several pages are visible the lowest index wins.
        int i = 0;
        while (!page(a, i).isShown()) i++;
        return i;
    }

    private static boolean covered(Activity a) {
        // Both child 20, the cover, and child 21, its ProgressBar, must be visible.
        return page(a, 20).isShown() && page(a, 21).isShown();
    }

    private static String url(Activity a, int i) {
        return shadowOf(wv(a, i)).getLastLoadedUrl();
    }

    private static void finished(Activity a, int i, String url) {
        shadowOf(wv(a, i)).getWebViewClient().onPageFinished(wv(a, i), url);
    }

    private static void js(Activity a, int i, String name, Object... args) throws Exception {
        TestSupport.call(shadowOf(wv(a, i)).getJavascriptInterface("Android"), name, args);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void later(int ms) {
        // Settles pending work, then advances the main looper clock by ms so that delayed posts
        // run.
        TestSupport.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static int img(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startLoadsUrlAndMarksItsSection() {
        // Home URL 7 marks the activity entry with its _on image and hides the header bar. URL 10
        // marks news, shows the header bar and leaves activity unmarked.
        MainActivity a = main(home(7));
        assertEquals(home(7), url(a, 0));
        assertEquals(R.drawable.side_activity_on, img(a, R.id.side_activity_img));
        assertFalse(a.findViewById(R.id.headbar).isShown());
        a = main(home(10));
        assertEquals(R.drawable.menu_news_on, img(a, R.id.side_news_img));
        assertEquals(R.drawable.side_activity, img(a, R.id.side_activity_img));
        assertTrue(a.findViewById(R.id.headbar).isShown());
        assertEquals(R.drawable.side_myaccount_on, img(main(home(0)), R.id.side_myaccount_img));
        assertEquals(R.drawable.side_find_on, img(main(home(8)), R.id.side_find_img));
    }

    @Test
    public void hostDownToastsAndReloadsUntilItAnswers() throws Exception {
        // Proxy port 1 stays in force until useAsProxy below, and until then the checker toasts
        // BAD.
        System.setProperty("http.proxyPort", "1");
        MainActivity a = build(home(1));
        Thread checker = null;
        // The checker is whichever live thread has a stack frame from a nested class of
        // MainActivity. The scan repeats until that thread has started.
        while (checker == null)
            for (Thread t : Thread.getAllStackTraces().keySet())
                for (StackTraceElement e : t.getStackTrace())
                    if (e.getClassName().startsWith(MainActivity.class.getName() + "$")) checker = t;
        awaitToasts(checker, 1);
        // After the first toast, page 0 is moved away and the checker is interrupted. By its
        // second toast page 0 has been reloaded to home URL 1, which is what the url check sees.
        wv(a, 0).loadUrl("about:blank");
        checker.interrupt();
        awaitToasts(checker, 2);
        assertEquals(BAD, ShadowToast.getTextOfLatestToast());
        assertEquals(home(1), url(a, 0));
        // Once the server acts as proxy the next attempt succeeds, so the count stays at 2 with no
        // third toast.
        StandInServer.useAsProxy();
        checker.interrupt();
        TestSupport.settle();
        assertEquals(2, ShadowToast.shownToastCount());
    }

    /** Runs the main looper until the checker thread has posted n toasts. */
    private static void awaitToasts(Thread t, int n) throws InterruptedException {
        while (ShadowToast.shownToastCount() < n) {
            // join(10) gives the checker time to run, then idle executes the toast it posted to
            // the main looper.
            t.join(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void finishedPagesShowAndErrorsGoBack() {
        MainActivity a = main(home(2));
        assertTrue(covered(a));
        // The first finish of personal page 2 reloads it and keeps the cover; only the second
        // finish hides the cover.
        wv(a, 0).loadUrl("about:blank");
        finished(a, 0, home(2));
        assertEquals(home(2), url(a, 0));
        assertTrue(covered(a));
        finished(a, 0, home(2));
        assertFalse(covered(a));
        // Entry page 0 has no return button. Finishing page 1 makes it the shown page and brings
        // the button up.
        assertFalse(a.findViewById(R.id.main_ret_bt).isShown());
        finished(a, 1, INNER);
        assertEquals(1, shown(a));
        assertTrue(a.findViewById(R.id.main_ret_bt).isShown());
        // A load error on page 1 drops back to page 0, while an error on page 0 finishes the
        // activity.
        shadowOf(wv(a, 1)).getWebViewClient().onReceivedError(wv(a, 1), -2, "down", INNER);
        assertEquals(0, shown(a));
        assertFalse(a.isFinishing());
        shadowOf(wv(a, 0)).getWebViewClient().onReceivedError(wv(a, 0), -2, "down", INNER);
        assertTrue(a.isFinishing());
        a = main(home(2));
        // Pages 1 to 19 are finished, and 19 twice, which leaves 19 shown: the highest of the
        // twenty indexes.
        for (int i = 1; i < 20; i++) finished(a, i, H5 + "personal.html");
        finished(a, 19, H5 + "personal.html");
        assertEquals(19, shown(a));
    }

    @Test
    public void scriptNavigatesBetweenPages() throws Exception {
        MainActivity a = main(home(1));
        finished(a, 0, home(1));
        // jump to a page the server does not serve toasts BAD and leaves page 1 unloaded.
        js(a, 0, "jump", H5 + "missing.html");
        assertEquals(BAD, ShadowToast.getTextOfLatestToast());
        assertEquals("", url(a, 1));
        for (String to : new String[] {"jump", "jumpSelf", "backto"}) { // other sites open in the browser, not in a page
            // backto is called from page 1 because it loads into the page below. Each of the three
            // hands the outside URL to a started activity.
            js(a, to.equals("backto") ? 1 : 0, to, "http://other.example/" + to);
            assertEquals("http://other.example/" + to, shadowOf(a).getNextStartedActivity().getDataString());
        }
        // None of these outside URLs reached page 0.
        assertEquals(home(1), url(a, 0));
        // Other hosts return true from shouldOverrideUrlLoading and open outside the app, while
        // INNER returns false and loads in place.
        assertTrue(shadowOf(wv(a, 0)).getWebViewClient().shouldOverrideUrlLoading(wv(a, 0), "http://other.example/link"));
        assertEquals("http://other.example/link", shadowOf(a).getNextStartedActivity().getDataString());
        assertFalse(shadowOf(wv(a, 0)).getWebViewClient().shouldOverrideUrlLoading(wv(a, 0), INNER));
        // jump loads INNER in page 1, which stays under the cover until it finishes.
        js(a, 0, "jump", INNER);
        assertEquals(INNER, url(a, 1));
        assertTrue(covered(a));
        finished(a, 1, INNER);
        assertFalse(covered(a));
        // jumpSelf without a URL reloads page 1's current URL and covers it again; with a URL it
        // loads that URL in page 1.
        js(a, 1, "jumpSelf");
        assertTrue(covered(a));
        assertEquals(INNER, url(a, 1));
        js(a, 1, "jumpSelf", H5 + "news.html");
        assertEquals(H5 + "news.html", url(a, 1));
        // backto loads its URL into page 0. back2reload reloads whatever page 0 holds, here the
        // album page loaded directly.
        js(a, 1, "backto", H5 + "task.html");
        assertEquals(H5 + "task.html", url(a, 0));
        wv(a, 0).loadUrl(H5 + "album.html");
        js(a, 1, "back2reload");
        assertEquals(H5 + "album.html", url(a, 0));
        // back shows page 0 and clears page 1's URL once 1000 ms have passed. home from page 2
        // does the same for page 2, checked after 2000 ms.
        js(a, 1, "back");
        later(1000);
        assertEquals(0, shown(a));
        assertEquals("", url(a, 1));
        finished(a, 2, INNER);
        js(a, 2, "home");
        later(2000);
        assertEquals(0, shown(a));
        assertEquals("", url(a, 2));
    }

    @Test
    public void backKeysAndButtonsLeavePages() {
        MainActivity a = main(home(1));
        // Pages 1 and 2 are loaded and finished so that the stack is three pages deep.
        for (int i = 1; i < 3; i++) {
            wv(a, i).loadUrl(INNER);
            finished(a, i, INNER);
        }
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertFalse(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // Back closes only the top page: page 2 is cleared, and page 1 is shown again with its URL
        // kept.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shown(a));
        assertEquals("", url(a, 2));
        assertEquals(INNER, url(a, 1));
        // On page 1 the return button goes back, while on page 0 it opens the side menu. Back on
        // page 0 then finishes the activity, menu open or not.
        a.findViewById(R.id.main_ret_bt).performClick();
        assertEquals(0, shown(a));
        a.findViewById(R.id.main_ret_bt).performClick();
        assertTrue(a.findViewById(R.id.sidebody).isShown());
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(a.isFinishing());
        a = main(home(10));
        // Home URL 10 shows the header bar, whose back button finishes the activity.
        a.findViewById(R.id.headbar_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void scriptStoresValuesAndClearsCache() throws Exception {
        MainActivity a = main(home(1));
        // set stores the pair through Cache. clearCache must empty the cache directory, nested
        // folders included.
        js(a, 0, "set", "picType", "2");
        assertEquals("2", Cache.readCache(a, "picType"));
        new File(a.getCacheDir(), "d").mkdirs();
        Files.write(new File(a.getCacheDir(), "d/f").toPath(), new byte[1]);
        js(a, 0, "clearCache");
        assertEquals(0, a.getCacheDir().list().length);
    }

    @Test
    public void settingsShowAndClearCacheSize() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "f");
        // The label shows the cache size through Formatter, here 3000 bytes. Clearing deletes the
        // file and shows the formatted zero.
        Files.write(f.toPath(), new byte[3000]);
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = s.findViewById(R.id.setting_cache_size);
        assertEquals(Formatter.formatFileSize(s, 3000), size.getText().toString());
        s.findViewById(R.id.setting_clear_cache).performClick();
        assertFalse(f.exists());
        assertEquals(Formatter.formatFileSize(s, 0), size.getText().toString());
        // The back button finishes SettingActivity.
        s.findViewById(R.id.setting_goback).performClick();
        assertTrue(s.isFinishing());
    }
}
