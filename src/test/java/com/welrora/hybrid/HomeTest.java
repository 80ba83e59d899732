/*
 * Checks HomeActivity and the activities it starts. Home tiles and side menu items open
 * MainActivity with numbered home URLs. First visits to some sections also open GuidanceActivity
 * with a picture. A launch opens the NavigateActivity walkthrough, and a version answer shows an
 * update dialog instead. started drains the application's queue of started intents into short
 * strings like the ones main and guide build, so each test compares one expected list with one
 * actual list. Guides open only once, so tests that count them click some entries twice.
 */
package com.welrora.hybrid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import Basic.Cache;
import android.app.*;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;
import com.welrora.hybrid.config.Config;
import com.welrora.swApp.R;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.useServer();
    }

    private HomeActivity home() {
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.settle();
        return a;
    }

    /** Activities started since the last call, oldest first. */
    private List<String> started() {
        List<String> l = new ArrayList<>();
        // getNextStartedActivity hands back the most recent intent first, so each entry is
        // inserted at the front to restore start order. An entry is the class's simple name
        // followed by the url extra if there is one, else the picid extra.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
            l.add(0, i.getComponent().getShortClassName().replaceAll(".*\\.", "")
                    + (i.hasExtra("url") ? " " + i.getStringExtra("url") : i.hasExtra("picid") ? " " + i.getIntExtra("picid", 0) : ""));
        return l;
    }

    /**
     * Expected started() entry for tile or section n.
     */
    private static String main(int n) {
        return "MainActivity " + Config.getHomeUrl(null, n);
    }

    private static String guide(int pic) {
        return "GuidanceActivity " + pic;
    }

    private <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static boolean volume(Activity a) { // not back: the activity's default handling, which leaves it to the system
        // Tests expect false: the activity does not consume volume-up.
        return a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
    }

    private static void back(Activity a) {
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Shows the pager's last page and taps the one page that listens. */
    private static void tapLast(Activity a) {
        ViewPager vp = a.findViewById(R.id.navi_vp);
        // Moving without animation lets the pager lay out the last page before its children are
        // scanned.
        vp.setCurrentItem(vp.getAdapter().getCount() - 1, false);
        for (int k = 0; k < vp.getChildCount(); k++)
            if (vp.getChildAt(k).hasOnClickListeners()) vp.getChildAt(k).performClick();
    }

    @Test
    public void tilesOpenPagesAndGuidesOnlyOnce() {
        HomeActivity a = home();
        // Drops the launch-time intents so that only tile clicks are compared.
        started();
        // Indexed by tile number 1 to 10. Tiles 2, 7 and 8 have a guide picture and every other
        // slot stays 0.
        int[] guides = new int[11];
        guides[2] = R.drawable.myaccount_init;
        guides[7] = R.drawable.activity_init;
        guides[8] = R.drawable.organization_init;
        List<String> want = new ArrayList<>();
        Set<Integer> seen = new HashSet<>();
        // Tiles 2, 7 and 8 are clicked again at the end: MainActivity must open each time, the
        // guide only the first time.
        for (int t : new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 2, 7, 8}) {
            // Tile views are found by the resource name homebt plus the tile number.
            a.findViewById(a.getResources().getIdentifier("homebt" + t, "id", a.getPackageName())).performClick();
            want.add(main(t));
            // seen.add is true only on a tile's first appearance, so each guide is expected once.
            if (guides[t] != 0 && seen.add(t)) want.add(guide(guides[t]));
        }
        assertEquals(want, started());
    }

    @Test
    public void sideMenuOpensSectionsAndCloses() {
        HomeActivity a = home();
        started();
        View side = a.findViewById(R.id.sidebody);
        List<String> want = new ArrayList<>();
        // Two rounds over all six items, with guides expected only in round 0. The menu is
        // reopened before each click, and each click must hide it.
        for (int round = 0; round < 2; round++) {
            for (int item : new int[] {R.id.side_myaccount, R.id.side_find, R.id.side_activity, R.id.side_news, R.id.side_setting, R.id.side_home}) {
                a.getSlidingMenu().showMenu();
                assertTrue(side.isShown());
                a.findViewById(item).performClick();
                assertFalse(side.isShown());
            }
            // Per round: myaccount opens home URL 0, find the FIND URL, activity URL 7, news URL
            // 10, settings SettingActivity, and home starts nothing.
            want.add(main(0));
            if (round == 0) want.add(guide(R.drawable.myaccount_init));
            want.add("MainActivity " + Config.getFIND());
            if (round == 0) want.add(guide(R.drawable.organization_init));
            want.add(main(7));
            if (round == 0) want.add(guide(R.drawable.activity_init));
            want.addAll(Arrays.asList(main(10), "SettingActivity"));
        }
        assertEquals(want, started());
    }

    @Test
    public void launchOpensWalkthroughOnceAndChecksForUpdate() throws Exception {
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // initimg is visible right after setup and gone only after settle, so the first check must
        // come before settle.
        assertEquals(View.VISIBLE, a.findViewById(R.id.initimg).getVisibility());
        TestSupport.settle();
        assertEquals(View.GONE, a.findViewById(R.id.initimg).getVisibility());
        // With no version answer, the launch shows no dialog and starts only the walkthrough.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList("NavigateActivity"), started());
        Intent nav = new Intent(app, NavigateActivity.class);
        NavigateActivity n = start(NavigateActivity.class, nav);
        // The walkthrough has three pages. Tapping the last one finishes it and stores 'ok' under
        // sgwinit.
        assertEquals(3, ((ViewPager) n.findViewById(R.id.navi_vp)).getAdapter().getCount());
        tapLast(n);
        assertTrue(n.isFinishing());
        assertEquals("ok", Cache.readCache(app, "sgwinit"));
        // Clearing the flag lets a second walkthrough run to show that back also finishes it and
        // stores the flag again.
        Cache.writeCache(app, "sgwinit", "");
        n = start(NavigateActivity.class, nav);
        assertFalse(volume(n));
        back(n);
        assertTrue(n.isFinishing());
        assertEquals("ok", Cache.readCache(app, "sgwinit"));

        // Writing version.php under this directory changes what the next launch reads as the
        // version answer: version 2.0, is_need 0, with content that must appear in the dialog.
        File v = new File("target/standin-override/content/version.php");
        v.getParentFile().mkdirs();
        Files.write(v.toPath(), "{\"android\":{\"version\":\"2.0\",\"url\":\"u\",\"content\":\"新版\",\"is_need\":\"0\"}}".getBytes("UTF-8"));
        try {
            home();
            // The update dialog comes up and no activity is started; sgwinit already holds 'ok'
            // again from above.
            assertEquals(0, started().size());
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            assertEquals("新版", ((TextView) d.findViewById(R.id.version_content)).getText().toString());
        } finally {
            // Deleted in finally so that later launches read no update.
            v.delete();
        }
    }

    @Test
    public void guideShowsItsPictureAndCloses() {
        Intent i = new Intent(app, GuidanceActivity.class).putExtra("picid", R.drawable.organization_init);
        GuidanceActivity g = start(GuidanceActivity.class, i);
        ImageView page = (ImageView) ((ViewPager) g.findViewById(R.id.navi_vp)).getChildAt(0);
        // The drawable from the picid extra is the one shown on the pager's first page.
        assertEquals(R.drawable.organization_init, shadowOf(page.getDrawable()).getCreatedFromResId());
        tapLast(g);
        assertTrue(g.isFinishing());
        g = start(GuidanceActivity.class, i);
        assertFalse(volume(g));
        back(g);
        assertTrue(g.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        HomeActivity a = home();
        assertFalse(volume(a));
        // The first back only shows the exit hint toast and leaves the activity running; a second
        // back straight after finishes it.
        back(a);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        back(a);
        assertTrue(a.isFinishing());
    }
}
