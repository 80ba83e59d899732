/*
 * Robolectric tests for the version, JSON, cache, letter and callback helpers, run against a
 * freshly built SettingActivity. Download tests go through the local server enabled by
 * TestSupport.useServer() and call TestSupport.settle() to finish background work. Info's project
 * name is static state set by several tests and cleared after each one.
 */
package Basic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import Auxiliary.Callback;
import Config.Info;
import android.app.*;
import android.content.Intent;
import android.widget.TextView;
import com.welrora.hybrid.*;
import java.io.File;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BasicTest {
    /**
     * Update file on localhost. The download tests enable the test server first so that this URL
     * answers.
     */
    static final String URL = "http://localhost:18765/content/update.apk";
    /**
     * JUnit builds a new instance for each test method, so each test gets its own fully set-up
     * activity.
     */
    Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();

    /**
     * The project name is static and is read by the helpers under test (for example as the log tag
     * and folder name), so it is cleared to keep tests independent.
     */
    @org.junit.After
    public void reset() { Info.setProjectName(null); }

    @Test
    public void versionNameAndInstallIntent() {
        assertEquals("1.0", Version.getAppVersionName(a));
        Version.installAPK(a, "/x/u.apk");
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("file:///x/u.apk", i.getDataString());
        assertEquals("application/vnd.android.package-archive", i.getType());
    }

    @Test
    public void downloadDeletesForeignApk() {
        TestSupport.useServer();
        Info.setProjectName("dl");
        // Under project dl the download opens a progress dialog at once. The dialog stays up until
        // the background transfer is settled.
        Version.downloadAPK(a, URL);
        ProgressDialog pd = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(pd.isShowing());
        TestSupport.settle();
        assertEquals(100, pd.getProgress());
        assertFalse(pd.isShowing());
        // After settling, progress reached 100 and the dialog closed, but files/dl is empty and no
        // installer starts, matching the test name's foreign APK.
        assertArrayEquals(new String[0], new File(a.getFilesDir(), "dl").list());
        assertNull(shadowOf(a).getNextStartedActivity());
        Version.downloadAPK(a, "http://localhost:1/u.apk"); // no server: the progress closes and the failure shows
        pd = (ProgressDialog) ShadowDialog.getLatestDialog();
        TestSupport.settle();
        assertFalse(pd.isShowing());
        // The failure text appears in the custom dialog's diashow view, not in a toast.
        assertEquals("更新下载失败，请稍后再试", ((TextView) ShadowDialog.getLatestDialog().findViewById(Monster.tool.R.id.diashow)).getText().toString());
    }

    @Test
    public void autoDownloadsOnlyForOtherOrEmptyName() {
        TestSupport.useServer();
        Info.setProjectName("auto");
        // The installed 1.0 against server 1.0 shows nothing, while 1.1 opens the download dialog.
        Version.auto(a, "1.0", URL);
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        Version.auto(a, "1.1", URL);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Robolectric's mutable package info lets the installed version name be blanked. An empty
        // installed name with an empty server version still downloads.
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).versionName = "";
        Version.auto(a, "", URL);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // Finishes the downloads started here so they do not spill into later tests.
        TestSupport.settle();
    }

    @Test
    public void jsonValues() throws Exception {
        // org.json accepts unquoted keys and single quotes. i holds the number as a string, and
        // getInt still turns 42 into the int 42.
        JSONObject jo = new JSONObject("{s:'x',i:'42',l:12345678901,d:1.5,e:'',b:'abc'}");
        assertEquals("x", Json.getString(jo, "s"));
        assertNull(Json.getString(jo, "m"));
        assertNull(Json.getString(null, "s"));
        assertEquals(42, Json.getInt(jo, "i"));
        assertEquals(12345678901L, Json.getLong(jo, "l"));
        assertEquals(1.5, Json.getDouble(jo, "d"), 0);
        // The missing key m, the empty e and the non-numeric b each fall back to 0 in every
        // numeric getter. A null object also gives 0, or null for getString.
        for (String k : new String[] {"m", "e", "b"}) {
            assertEquals(0, Json.getInt(jo, k));
            assertEquals(0, Json.getLong(jo, k));
            assertEquals(0, Json.getDouble(jo, k), 0);
        }
        assertEquals(0, Json.getInt(null, "i"));
    }

    @Test
    public void cacheRoundTrip() {
        Info.setProjectName("demo");
        // A value written under project demo reads back the same. An unknown key reads as the
        // empty string, not null.
        Cache.writeCache(a, "token", "abc");
        assertEquals("abc", Cache.readCache(a, "token"));
        assertEquals("", Cache.readCache(a, "none"));
    }

    @Test
    public void letters() {
        String n = "";
        // Each pattern is passed alone, so on abcD12- the counts are a,b,c = 3, D = 1, 1 and 2 =
        // 2, and the literal - = 1, joined as 3121.
        for (String j : new String[] {"^az$", "^AZ$", "^09$", "-"}) n += Letter.count("abcD12-", new String[] {j});
        assertEquals("3121", n);
        // 5000 characters is long enough that all 62 letters and digits show up in the result.
        String r = Letter.randStr(5000);
        assertEquals(5000, r.length());
        assertEquals(62, r.chars().distinct().count());
        assertTrue(r.matches("[0-9a-zA-Z]+"));
        byte[] b = "abcdef".getBytes();
        // The third argument is a count. (1,3) uppercases indices 1 to 3 to give aBCDef, then
        // (0,3) lowers indices 0 to 2 and leaves D.
        Letter.toUpperCase(b, 1, 3);
        assertEquals("aBCDef", new String(b));
        Letter.toLowerCase(b, 0, 3);
        assertEquals("abcDef", new String(b));
        assertTrue(Letter.underline(new TextView(a)).getPaint().isUnderlineText());
        assertTrue(Letter.delline(new TextView(a)).getPaint().isStrikeThruText());
        // Tags with attributes and nested tags are removed while their text is kept. Null maps to
        // the empty string.
        assertEquals("Hi there", Letter.stripTags("<p class=\"x\">Hi <b>there</b></p>"));
        assertEquals("", Letter.stripTags(null));
        assertEquals("\\u0041\\u0062\\u0031\\u0020\\u4e2d\\uff0c", Letter.string2Unicode("Ab1 中，"));
    }

    @Test
    public void callbackRunCallsFinish() {
        StringBuilder done = new StringBuilder();
        // run() must hand over to the finish() the subclass supplies.
        new Callback() { public void finish() { done.append("done"); } }.run();
        assertEquals("done", done.toString());
    }
}
