/*
 * Robolectric tests for the Out helpers: logging, toasts, loading and button dialogs,
 * handler-posted messages, notifications, the installed-package picker and the page name. Dialog
 * views are found by Monster.tool.R ids. Each listener records a digit, so the order of button
 * clicks can be checked as a string.
 */
package Basic;

import static org.junit.Assert.*;
import static Monster.tool.R.id.*;
import static org.robolectric.Shadows.shadowOf;

import Config.Info;
import Monster.tool.R;
import android.app.*;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.*;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.*;
import com.welrora.hybrid.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class OutTest {
    Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
    /**
     * Cleared before each click check, so it holds only that dialog's clicks.
     */
    StringBuilder clicks = new StringBuilder();
    /**
     * Each listener appends its own number, so the recorded string shows which listener each
     * button got.
     */
    View.OnClickListener l1 = v -> clicks.append(1), l2 = v -> clicks.append(2);

    @org.junit.After
    public void reset() { Info.setProjectName(null); }

    TextView tv(Dialog d, int id) { return (TextView) d.findViewById(id); }

    /**
     * Joins the texts of several views with single spaces, so many fields can be checked in one
     * assertion.
     */
    String txt(Dialog d, int... ids) {
        String s = "";
        for (int id : ids) s += tv(d, id).getText() + " ";
        return s.trim();
    }

    /**
     * Reads the color of a view whose background is a plain ColorDrawable, such as the divider
     * lines.
     */
    int bg(Dialog d, int id) { return ((ColorDrawable) d.findViewById(id).getBackground()).getColor(); }

    /**
     * Clicks the first button, then the second when the layout has one. The dialog must still be
     * showing afterwards, so the buttons do not dismiss it on their own.
     */
    void assertClicks(Dialog d, String order) {
        clicks.setLength(0);
        d.findViewById(diabt).performClick();
        if (d.findViewById(diabt2) != null) d.findViewById(diabt2).performClick();
        assertEquals(order, clicks.toString());
        assertTrue(d.isShowing());
    }

    @Test
    public void logAndToasts() {
        Info.setProjectName("demo");
        // The value is logged at INFO level, with the project name as tag and the value's string
        // form as message.
        Out.log(42);
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("demo").get(0);
        assertEquals(Log.INFO + " 42", item.type + " " + item.msg);
        // The two-argument toast is long and centred. The three-argument form takes the given
        // duration but stays centred.
        Out.showToast(a, "hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
        Out.showToast(a, "yo", Toast.LENGTH_SHORT);
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
        // customToast applies the gravity, the toast view's background color and the message text
        // color.
        Out.customToast(a, "c", Gravity.TOP, Color.RED, Color.BLUE);
        Toast t = ShadowToast.getLatestToast();
        assertEquals(Gravity.TOP, t.getGravity());
        assertEquals(Color.RED, ((ColorDrawable) t.getView().getBackground()).getColor());
        TextView m = t.getView().findViewById(message);
        assertEquals("c", m.getText().toString());
        assertEquals(Color.BLUE, m.getCurrentTextColor());
    }

    @Test
    public void loadingDialogs() {
        // Passing an earlier dialog dismisses it before the new one shows. The string form fills
        // the message view.
        CustomView.CustomDialog d1 = Out.showLoadingDialog(a);
        assertTrue(d1.isShowing());
        Dialog d2 = Out.showLoadingDialog(a, d1);
        assertFalse(d1.isShowing());
        assertTrue(d2.isShowing());
        Dialog d3 = Out.showLoadingDialog(a, "wait");
        assertEquals("wait", txt(d3, message));
        assertTrue(d3.isShowing());
    }

    @Test
    public void buttonDialogs() {
        // Arguments in order: title, input text, hint, one color for the title and both divider
        // lines, two button labels, then two listeners.
        Dialog d = Out.showInputDialog(a, "T", "txt", "hint", Color.RED, "ok", "no", l1, l2);
        assertEquals("T txt ok no", txt(d, diatitle, diainput, diaword, diaword2));
        assertEquals("hint", tv(d, diainput).getHint());
        assertEquals(Color.RED, tv(d, diatitle).getCurrentTextColor());
        assertEquals(Color.RED, bg(d, dialine));
        assertEquals(Color.RED, bg(d, dialine2));
        // The body is four fifths of the screen width in px, dividing first. For example, 1080 / 5
        // * 4 = 864.
        assertEquals(Screen.width(a).px / 5 * 4, d.findViewById(body).getLayoutParams().width);
        assertClicks(d, "12");
        // The layout-id form keeps the listeners in the given order, so l2 then l1 records 21.
        d = Out.showInputDialog(a, R.layout.dialog_input, "T", "t2", "h2", 0, l2, l1);
        assertEquals("t2", txt(d, diainput));
        assertEquals("h2", tv(d, diainput).getHint());
        assertClicks(d, "21");
        d = Out.showAlertDialog(a, "A", "body", "got", Color.RED, l1);
        assertEquals("A body got", txt(d, diatitle, diashow, diaword));
        // The alert draws its title and line in Out.defaultColor whatever color is passed.
        assertEquals(Out.defaultColor, tv(d, diatitle).getCurrentTextColor());
        assertEquals(Out.defaultColor, bg(d, dialine));
        assertClicks(d, "1");
        d = Out.showTextDialog(a, R.layout.dialog_confirm, "sure?", 0, l1, l2);
        assertEquals("sure?", txt(d, diatitle));
        assertClicks(d, "12");
        d = Out.showConfirmDialog(a, "C", Color.GREEN, "yes", "nay", l2, l1);
        assertEquals("C yes nay", txt(d, diatitle, diaword, diaword2));
        assertEquals(Color.GREEN, tv(d, diatitle).getCurrentTextColor());
        assertClicks(d, "21");
    }

    @Test
    public void incompleteLayoutsStillShowButNotOnAFinishingActivity() {
        // dialog_message lacks some of the views these builders fill, yet both still show the
        // dialog.
        assertTrue(Out.showInputDialog(a, R.layout.dialog_message, "T", "t", "h", 0, l1, l2).isShowing());
        assertTrue(Out.showTextDialog(a, R.layout.dialog_message, "x", 0, l1, l2).isShowing());
        // Once the activity is finishing, the dialogs are returned but never shown.
        a.finish();
        assertFalse(Out.showLoadingDialog(a).isShowing());
        assertFalse(Out.showConfirmDialog(a, "C", 0, "y", "n", l1, l2).isShowing());
    }

    @Test
    public void messageByHandlerGoesAfterTwoSeconds() {
        // Settling first clears any earlier dialog. showByHandler only posts, so nothing shows
        // until the main looper runs, and the next settle lets the two-second close fire.
        TestSupport.settle();
        Out.showByHandler(new Handler(Looper.getMainLooper()), a, "saved");
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("saved", txt(d, diashow));
        TestSupport.settle();
        assertFalse(d.isShowing());
    }

    @Test
    public void notifications() {
        // Three overloads are covered: a basic one, one with an explicit when timestamp, and one
        // from a ready builder. The last argument is the notification id.
        int icon = com.welrora.swApp.R.drawable.ic_launcher;
        NotificationManager nm = Out.sendNotification(a, icon, "tick", "title", "text", HomeActivity.class, 1);
        Out.sendNotification(a, icon, "tick2", 1234L, "t2", "x2", HomeActivity.class, 2);
        Out.sendNotification(a, new Notification.Builder(a).setSmallIcon(icon).setContentTitle("t3"), 3);
        ShadowNotificationManager s = shadowOf(nm);
        Notification n = s.getNotification(1);
        assertEquals("tick title text", n.tickerText + " " + n.extras.get(Notification.EXTRA_TITLE) + " " + n.extras.get(Notification.EXTRA_TEXT));
        // The content intent opens the given activity class.
        assertEquals(HomeActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(1234L, s.getNotification(2).when);
        assertEquals("t3", s.getNotification(3).extras.get(Notification.EXTRA_TITLE));
        // The id form cancels one notification, and the no-id form cancels all that remain.
        Out.cancelNotification(nm, 2);
        assertNull(s.getNotification(2));
        Out.cancelNotification(nm);
        assertEquals(0, s.size());
    }

    @Test
    public void installedPackagesAndPageName() {
        // This package has no launch intent, so picking it must toast instead of starting
        // anything.
        shadowOf(a.getPackageManager()).installPackage(new android.content.pm.PackageInfo() {{ packageName = "x.nolaunch"; }});
        Out.showInstalledPackages(a);
        ShadowAlertDialog sd = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        List<CharSequence> items = Arrays.asList(sd.getItems());
        sd.clickOnItem(items.indexOf("x.nolaunch"));
        assertEquals("该程序不可启动", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Picking this app's own label starts HomeActivity.
        sd.clickOnItem(items.indexOf(a.getApplicationInfo().loadLabel(a.getPackageManager())));
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The page name is the activity's simple class name.
        assertEquals("SettingActivity", Out.getPageName(a));
    }
}
