/*
 * Robolectric tests of the update check and of Version parsing. Each test writes a version answer
 * to a file under target/standin-override, then starts HomeActivity through home() so the check
 * runs, and reads the dialogs, toasts and started intents that result. update() sets the installed
 * app's signature and the download's signature before clicking update; the FixedName shadow pins
 * the download path so the archive can be registered in advance.
 */
package com.welrora.hybrid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.*;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.welrora.hybrid.tool.*;
import com.welrora.swApp.R;

import java.io.File;
import java.nio.file.*;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "Basic", shadows = UpdateTest.FixedName.class)
public class UpdateTest {
	// Fixes the download's random name, so the archive's signatures can be set for its path.
	@Implements(Basic.Letter.class)
	public static class FixedName {
		@Implementation
		protected static String randStr(int n) {
			// Every name Basic.Letter.randStr is asked for becomes "fixed", whatever n is, so the
			// download always lands at files/hybrid/fixed.apk.
			return "fixed";
		}
	}

	private static final File ANSWER = new File("target/standin-override/content/version.php");

	@After
	public void dropAnswer() {
		// Without this, the next test would start with the previous test's answer still in place.
		ANSWER.delete();
	}

	private static void answer(String version, String isNeed) throws Exception {
		ANSWER.getParentFile().mkdirs();
		// For example, answer("9.9", "0") gives version 9.9, pointing at update.apk on port 18765,
		// with is_need "0"; the mkdirs above lets the first write succeed.
		Files.write(ANSWER.toPath(), ("{\"android\":{\"version\":\"" + version + "\",\"url\":\"http://localhost:18765/content/update.apk\","
				+ "\"content\":\"新功能\",\"is_need\":\"" + isNeed + "\"}}").getBytes("UTF-8"));
	}

	private static HomeActivity home() {
		// The server must be in place before setup, because starting HomeActivity runs the check;
		// settle then lets the check's thread finish and show its dialog.
		TestSupport.useServer();
		HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
		TestSupport.settle();
		return a;
	}

	// Clicks update with the app and the download signed as given; returns the newest started intent.
	private static Intent update(HomeActivity a, String own, String archive) {
		ShadowPackageManager pm = shadowOf(a.getPackageManager());
		// Signature(String) takes hex characters, so equal strings for the app and the archive
		// mean the same signer and different strings mean a mismatch.
		pm.getInternalMutablePackageInfo(a.getPackageName()).signatures = new Signature[] {new Signature(own)};
		PackageInfo apk = new PackageInfo();
		apk.signatures = new Signature[] {new Signature(archive)};
		// The archive is registered at the path FixedName yields, and before the click, because
		// the click starts the download that gets checked.
		pm.setPackageArchiveInfo(new File(a.getFilesDir(), "hybrid/fixed.apk").getPath(), apk);
		ShadowDialog.getLatestDialog().findViewById(R.id.version_update).performClick();
		TestSupport.settle();
		return shadowOf(a).getNextStartedActivity();
	}

	// Job 21: a newer version shows its content; update downloads with progress and installs a same-signed file.
	@Test
	public void newerVersionInstalls() throws Exception {
		answer("9.9", "0");
		HomeActivity a = home();
		assertEquals("新功能", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.version_content)).getText().toString());
		Intent install = update(a, "0a0b", "0a0b");
		// The latest dialog is now the download's progress dialog, which must have reached 100 and
		// been dismissed.
		ProgressDialog pd = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(100, pd.getProgress());
		assertFalse(pd.isShowing());
		File apk = new File(a.getFilesDir(), "hybrid/fixed.apk");
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/content/update.apk")), Files.readAllBytes(apk.toPath()));
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	// Other signature: deleted; cancel closes the dialog, or the app if is_need is 1; same version toasts; non-JSON or odd answers: no crash.
	@Test
	public void updateRules() throws Exception {
		answer("9.9", "0");
		HomeActivity a = home();
		// With different signatures no install intent is started, and the downloaded file is
		// removed.
		assertNotEquals(Intent.ACTION_VIEW, update(a, "0a0b", "0c0d").getAction());
		assertFalse(new File(a.getFilesDir(), "hybrid/fixed.apk").exists());
		Dialog d = ShadowDialog.getShownDialogs().get(0);
		d.findViewById(R.id.version_cancle).performClick();
		// With is_need "0", cancel only dismisses the dialog; below, with "1", it finishes the
		// activity.
		assertFalse(d.isShowing() || a.isFinishing());
		answer("9.9", "1");
		HomeActivity b = home();
		ShadowDialog.getLatestDialog().findViewById(R.id.version_cancle).performClick();
		assertTrue(b.isFinishing());
		answer("1.0", "0");
		// The new thread is named Thread-N, which settle waits for; with the flag true, an answer
		// of 1.0 must produce the up-to-date toast.
		new Thread(() -> CustomVersion.checkNewVersion(a, new Handler(a.getMainLooper()), true)).start();
		TestSupport.settle();
		assertEquals("当前已经是最新版本了～", ShadowToast.getTextOfLatestToast());
		Files.write(ANSWER.toPath(), "<html>busy</html>".getBytes());
		int dialogs = ShadowDialog.getShownDialogs().size();
		// A non-JSON answer must not stop startup: initimg still ends up GONE and no dialog is
		// added.
		assertEquals(View.GONE, home().findViewById(R.id.initimg).getVisibility());
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		// no android object, a dotted version, no is_need: the check goes on without throwing
		for (String odd : new String[] {"{}", "{\"android\":{\"version\":\"1.0.1\",\"is_need\":\"1\"}}", "{\"android\":{\"version\":\"9.9\"}}"}) {
			Files.write(ANSWER.toPath(), odd.getBytes());
			CustomVersion.checkNewVersion(a, new Handler(a.getMainLooper()), false);
			TestSupport.settle();
		}
		// Across the three odd answers, exactly one new dialog appears.
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
	}

	// Job 22: Version reads num, size and the desc list.
	@Test
	public void versionItem() throws Exception {
		// desc is a JSON array that becomes a list in its original order, and version maps to num.
		Version v = new Version(new JSONObject("{\"version\":\"2.1\",\"size\":\"3.2M\",\"desc\":[\"快\",\"稳\"]}"));
		assertEquals("2.1", v.num);
		assertEquals("3.2M", v.size);
		assertEquals(Arrays.asList("快", "稳"), v.desc);
	}
}
