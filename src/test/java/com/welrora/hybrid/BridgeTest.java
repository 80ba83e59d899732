/*
 * Drives the JavaScript bridge objects that MainActivity registers on its first WebView and checks
 * what each call produces: started intents, toasts, page URLs and the order string given to
 * PayTask. start builds MainActivity on home URL 0. page picks a WebView by index. js looks up a
 * named interface on page 0, invokes a method by name through TestSupport.call, then settles.
 * PhotoTest imports these three helpers statically. The alipay test clears the PayTask answer in a
 * finally block so it does not carry into other tests.
 */
package com.welrora.hybrid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welrora.hybrid.config.Config;
import com.welrora.hybrid.tool.JsonParser;
import com.welrora.swApp.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * Calls useServer before building and settle after setup, the same order the other test files
     * in this package follow, so callers get an activity whose setup-time work has already been
     * run through.
     */
    static ActivityController<MainActivity> start() {
        TestSupport.useServer();
        Context c = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(c, MainActivity.class).putExtra("url", Config.getHomeUrl(c, 0))).setup();
        TestSupport.settle();
        return main;
    }

    static WebView page(Activity a, int i) {
        return TestSupport.webView(a, i);
    }

    /**
     * Only WebView 0 is searched for the interface. The reflective call's return value is passed
     * back after settle; getLocation relies on this for its string.
     */
    static Object js(Activity a, String bridge, String name, Object... args) throws Exception {
        Object r = TestSupport.call(shadowOf(page(a, 0)).getJavascriptInterface(bridge), name, args);
        TestSupport.settle();
        return r;
    }

    @Test
    public void codeScansQrThenNextPageLoadsCallback() throws Exception {
        ActivityController<MainActivity> main = start();
        // code starts the scanner. main is paused while SweepActivity, built from the captured
        // intent, runs, and it is resumed only after the scan; the final assertion reads page 1
        // after that resume.
        js(main.get(), "Android", "code");
        Intent scan = shadowOf(main.get()).getNextStartedActivity();
        main.pause();
        SweepActivity s = Robolectric.buildActivity(SweepActivity.class, scan).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder h = shadowOf((SurfaceView) s.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
        // Each registered callback receives surfaceCreated before the private camera field is
        // read, so the field is read after whatever those callbacks set up.
        for (SurfaceHolder.Callback cb : h.getCallbacks()) cb.surfaceCreated(h);
        Camera cam = ReflectionHelpers.getField(s, "camera");
        Camera.Size size = cam.getParameters().getPreviewSize();
        // A preview frame in Android's default NV21 layout holds width*height luma bytes plus half
        // as many chroma bytes; for a 640x480 preview that is 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // An all-zero frame holds no code, so the scanner must keep running.
        shadowOf(cam).invokePreviewCallback(frame);
        assertFalse(s.isFinishing());
        BitMatrix qr = new QRCodeWriter().encode("h5/task.html?id=7", BarcodeFormat.QR_CODE, size.width, size.height);
        // Only the luma plane is overwritten: byte i is the pixel at column i % width and row i /
        // width, set to 0 for a dark module and 255 for a light one, while the chroma bytes stay
        // zero.
        for (int i = 0; i < size.width * size.height; i++) frame[i] = (byte) (qr.get(i % size.width, i / size.width) ? 0 : 255);
        shadowOf(cam).invokePreviewCallback(frame);
        // One decodable frame must both finish the scanner and release its camera.
        assertTrue(s.isFinishing() && shadowOf(cam).isReleased());
        main.resume();
        // The scanned relative path is appended to the callback prefix and loaded in the second
        // WebView, not the first.
        assertEquals(Config.getCALLBACK() + "h5/task.html?id=7", shadowOf(page(main.get(), 1)).getLastLoadedUrl());
    }

    @Test
    public void shareOpensShareSheetWithImageUrlAppended() throws Exception {
        MainActivity a = start().get();
        js(a, "Android", "share", "标题", "内容", "http://api.app.example/pics/1.jpg");
        // The started intent wraps the send intent in EXTRA_INTENT. The image URL is joined to the
        // text with a single space.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("标题", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("内容 http://api.app.example/pics/1.jpg", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void callOpensDialer() throws Exception {
        MainActivity a = start().get();
        js(a, "Android", "call", "10086");
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
    }

    @Test
    public void alipayPassesOrderAndToastsResult() throws Exception {
        MainActivity a = start().get();
        js(a, "Android", "alipay", "0.01", "书", "NO1");
        // Each value is quoted, in the order out_trade_no, subject, body, total_fee, and the
        // second argument fills both subject and body.
        assertEquals("out_trade_no=\"NO1\"&subject=\"书\"&body=\"书\"&total_fee=\"0.01\"", PayTask.getLastOrderInfo());
        // With no answer set, the payment reports failure.
        assertEquals(a.getString(R.string.buy_failed), ShadowToast.getTextOfLatestToast());
        try {
            // Success needs 9000 inside the resultStatus braces. The bad answers below are 9000
            // alone, an unclosed brace, and 9000 after empty braces, and each must still toast
            // failure.
            PayTask.setAnswer("resultStatus={9000};memo={};result={}");
            js(a, "Android", "alipay", "0.01", "书", "NO1");
            assertEquals(a.getString(R.string.buy_success), ShadowToast.getTextOfLatestToast());
            for (String bad : new String[] {"9000", "resultStatus={9000", "resultStatus={}9000"}) {
                PayTask.setAnswer(bad);
                js(a, "Android", "alipay", "0.01", "书", "NO1");
                assertEquals(bad, a.getString(R.string.buy_failed), ShadowToast.getTextOfLatestToast());
            }
        } finally {
            // Cleared so the shared PayTask answer does not leak into other tests.
            PayTask.setAnswer(null);
        }
    }

    @Test
    public void getLocationGivesLastFix() throws Exception {
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(30.5);
        l.setLongitude(114.25);
        // The fix is set before start. The bridge must return latitude and longitude joined by a
        // comma with no space.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, l);
        assertEquals("30.5,114.25", js(start().get(), "Android", "getLocation"));
    }

    @Test
    public void takeSoundSendsWordsToPageOrToastsError() throws Exception {
        MainActivity a = start().get();
        // Each takeSound toasts the start text and opens the dialog that speak fills in.
        js(a, "Android", "takeSound");
        assertEquals(a.getString(R.string.text_begin), ShadowToast.getTextOfLatestToast());
        speak("你好 it's");
        // The recognised words reach page 0 with the space removed and the apostrophe escaped, so
        // they stay inside the single-quoted JavaScript argument.
        assertEquals("javascript:getSound('你好it\\'s')", shadowOf(page(a, 0)).getLastLoadedUrl());
        js(a, "Android", "takeSound");
        speak("");
        // Empty text gives the error toast instead of a page call. The third round then shows that
        // recognition still works after an error.
        assertEquals("语音识别出错,请重试!", ShadowToast.getTextOfLatestToast());
        js(a, "Android", "takeSound");
        speak("再见");
        assertEquals("javascript:getSound('再见')", shadowOf(page(a, 0)).getLastLoadedUrl());
    }

    /**
     * Fills in the latest dialog the way the recogniser's own dialog would. The dialog must be
     * showing. Its content root holds one ViewGroup whose child 1 is the text field and child 2
     * the button that submits it.
     */
    private static void speak(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        ViewGroup l = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) l.getChildAt(1)).setText(text);
        l.getChildAt(2).performClick();
    }

    @Test
    public void jsonParserJoinsWordsAndGivesEmptyOnBadJson() {
        // Only the first cw entry of each ws element is used, so 'x', a second candidate, is
        // skipped and the result is 'ab'. Malformed JSON and ws elements without cw both give an
        // empty string.
        assertEquals("ab", JsonParser.parseIatResult("{\"ws\":[{\"cw\":[{\"w\":\"a\"},{\"w\":\"x\"}]},{\"cw\":[{\"w\":\"b\"}]}]}"));
        assertEquals("", JsonParser.parseIatResult("not json"));
        assertEquals("", JsonParser.parseIatResult("{\"ws\":[{\"w\":\"a\"}]}"));
    }
}
