/*
 * Covers the photo flow started by the bridge's takePhoto. A two-item dialog picks camera or
 * gallery, and a gallery pick can be cropped. Page 0 is then told the picture's size through
 * setsrc and the server's reply through uploadPhoto. The AndroidStr bridge returns the uploaded
 * picture as a data URL. A media ContentProvider registered before each test answers scanFile with
 * the file's own uri. jpeg writes blank JPEGs of a chosen size into paths the activity chose,
 * playing the camera and the cropper. start, js and page come from BridgeTest.
 */
package com.welrora.hybrid;

import static com.welrora.hybrid.BridgeTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;

import com.welrora.hybrid.config.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {
    /**
     * Writes a blank ARGB bitmap of w by h as a JPEG at quality 90, creating parent folders first,
     * and returns f.
     */
    private static File jpeg(File f, int w, int h) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        return f;
    }

    // plays Android's media provider: its scanFile (used on a file:// EXTRA_OUTPUT) answers the file's uri
    @Before
    public void mediaProvider() {
        ContentProvider media = new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
            // The method name is ignored: arg is taken as a path and handed back as a file uri
            // under EXTRA_STREAM.
            public Bundle call(String m, String arg, Bundle e) {
                Bundle b = new Bundle();
                b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
                return b;
            }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        media.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal("media", media);
    }

    private static Intent choose(Activity a, int cut, int item) throws Exception {
        // cut is passed straight to takePhoto, and the gallery test passes 1 where a crop follows.
        // item picks from the dialog, 0 for camera and 1 for gallery. The intent started for a
        // result is returned.
        js(a, "Android", "takePhoto", cut);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    private static String last(Activity a) {
        return shadowOf(page(a, 0)).getLastLoadedUrl();
    }

    @Test
    public void cameraPhotoIsUploadedAndShownOnPage() throws Exception {
        MainActivity a = start().get();
        Intent cam = choose(a, 0, 0);
        // Camera is listed first and gallery second.
        assertArrayEquals(new CharSequence[] {"拍照", "相册"}, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
        // The photo is written to the file the capture intent asked for.
        jpeg(new File(((Uri) cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 640, 320);
        shadowOf(a).receiveResult(cam, Activity.RESULT_OK, null);
        // setsrc reports 480 by 240 for a 640 by 320 photo: both sides times 0.75, so the 2:1
        // ratio is kept.
        assertEquals("javascript:setsrc('480','240')", last(a));
        TestSupport.settle();
        // After settle, the last load is the upload reply, whose url names a numbered jpg under
        // uploads; group 1 keeps that relative path.
        Matcher m = Pattern.compile("^javascript:uploadPhoto\\('\\{\"status\":1,\"url\":\"http://api.app.example/(uploads/\\d+\\.jpg)\"")
                .matcher(last(a));
        assertTrue(last(a), m.find());
        // The 23 characters skipped are the data:image/jpeg;base64, prefix. The rest must decode
        // to exactly the bytes the server stored.
        String pic = (String) js(a, "AndroidStr", "getPicBase64");
        assertTrue(pic.startsWith("data:image/jpeg;base64,"));
        assertArrayEquals(Files.readAllBytes(new File("target/standin-uploads", m.group(1)).toPath()),
                Base64.decode(pic.substring(23), Base64.DEFAULT));
    }

    @Test
    public void galleryPhotoIsCutBeforeUpload() throws Exception {
        MainActivity a = start().get();
        Intent pick = choose(a, 1, 1);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        File src = jpeg(new File(a.getCacheDir(), "g.jpg"), 300, 200);
        // The picked content uri is copied to a file before cropping, and the crop intent's data
        // points at that copy, byte for byte.
        shadowOf(a.getContentResolver()).registerInputStream(uri, new FileInputStream(src));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(new File(crop.getData().getPath()).toPath()));
        // A 100 by 100 crop is reported unchanged to setsrc and appears with the same size in the
        // upload reply.
        jpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 100, 100);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
        assertEquals("javascript:setsrc('100','100')", last(a));
        TestSupport.settle();
        assertTrue(last(a), last(a).contains("\"width\":100,\"height\":100}"));
    }

    @Test
    public void cancelledOrEmptyResultsUploadNothing() throws Exception {
        MainActivity a = start().get();
        Intent cam = choose(a, 0, 0);
        // A cancelled capture, an OK capture with nothing written, and a gallery pick with no data
        // must all leave page 0 on its start URL.
        shadowOf(a).receiveResult(cam, Activity.RESULT_CANCELED, null);
        Intent cam2 = choose(a, 0, 0);
        shadowOf(a).receiveResult(cam2, Activity.RESULT_OK, null);
        Intent pick = choose(a, 0, 1);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, null);
        TestSupport.settle();
        assertEquals(Config.getHomeUrl(a, 0), last(a));
    }
}
