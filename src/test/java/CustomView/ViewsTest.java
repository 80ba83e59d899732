/*
 * Robolectric tests for the slide show, photo bar, picture lists, expression grid, toggle and
 * line-drawing views, rendered with native graphics. Timed work is driven by stepping the main
 * looper and settling background work, either for a fixed time with run or until a condition holds
 * with until. The picture lists are recycled after each test so their loading stops.
 */
package CustomView;

import static android.app.Activity.RESULT_OK;
import static android.os.Looper.getMainLooper;
import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import CustomActivity.PhotoActivity;
import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;
import com.welrora.hybrid.*;
import com.welrora.swApp.R;
import java.io.FileInputStream;
import java.nio.file.*;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {
	/**
	 * Base URL for pictures on the local test server. 9.png is the one the tests expect to fail.
	 */
	static final String PIC = "http://api.app.example/pics/";
	/**
	 * Main-looper handler given to the views that schedule timed work.
	 */
	final Handler h = new Handler(getMainLooper());
	final Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();

	/**
	 * An ImageView with the photobar layout over it, wired through initPhoto. Crop is turned on
	 * when the starting intent has a crop extra.
	 */
	public static class Photo extends PhotoActivity {
		ImageView pic;
		View cover;

		@Override protected void onCreate(Bundle b) {
			super.onCreate(b);
			FrameLayout root = new FrameLayout(this);
			root.addView(pic = new ImageView(this));
			getLayoutInflater().inflate(R.layout.photobar, root);
			setContentView(root);
			initPhoto(this, cover = findViewById(R.id.cover), pic, getIntent().hasExtra("crop"));
		}
	}

	PicHorList hor;
	PicVerList ver;

	/**
	 * Recycling stops the lists' loading, so it cannot run into the next test.
	 */
	@After public void stop() {
		if (hor != null) hor.recycle();
		if (ver != null) ver.recycle();
	}

	<V extends View> V show(V v) {
		a.setContentView(v);
		return v;
	}

	/**
	 * Advances the clock in 50 ms steps and settles background work after each one. ms is rounded
	 * up to a whole step, so 620 runs 13 steps.
	 */
	static void run(long ms) {
		for (long t = 0; t < ms; t += 50) {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
			TestSupport.settle();
		}
	}

	/**
	 * Idles 10 ms at a time until the condition holds or 20 s of wall time pass, then asserts it.
	 * This is for work on real background threads.
	 */
	static void until(BooleanSupplier c) {
		long end = System.currentTimeMillis() + 20000;
		while (!c.getAsBoolean() && System.currentTimeMillis() < end) shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
		assertTrue(c.getAsBoolean());
	}

	static Bitmap bm(View v) {
		return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
	}

	/**
	 * Cells sit in rows of seven. Index i is in row i/7 and column i%7, and the image is the
	 * cell's first child. For example, 13 is row 1, column 6.
	 */
	static View cell(ViewGroup se, int i) {
		return ((ViewGroup) ((ViewGroup) se.getChildAt(i / 7)).getChildAt(i % 7)).getChildAt(0);
	}

	// slides come in, hold `time` s and go out in turn; then running turns false
	@Test public void pptShowsSlidesInTurn() {
		PPTView p = show(new PPTView(a));
		// The slide time is 1 s on a 100x100 view. Both trailing flags are false here, while the
		// looping test passes true for both.
		p.init(a, new int[] {R.drawable.bootstrap1, R.drawable.ic_launcher}, 1, 100, 100, h, false, false);
		run(900);
		assertEquals(1, p.getChildCount());
		assertEquals(36, bm(p.getChildAt(0)).getWidth());
		run(800);
		assertEquals(32, bm(p.getChildAt(1)).getWidth());
		// Once the next slide is in, the previous slide's bitmap has been released.
		assertNull(bm(p.getChildAt(0)));
		assertTrue(p.running);
		run(1500);
		// Without looping, running turns false after the last slide's time.
		assertFalse(p.running);
	}

	// slides from URLs: a missing one is skipped; looping starts over
	@Test public void pptLoopsOverWebSlides() {
		TestSupport.useServer();
		PPTView p = show(new PPTView(a));
		p.init(a, new String[] {PIC + "1.png", PIC + "9.png", PIC + "3.png"}, 1, 100, 100, h, true, true);
		run(1500);
		// 9.png fails to load, so only two slides are ever present.
		assertEquals(2, p.getChildCount());
		assertEquals(64, bm(p.getChildAt(1)).getWidth());
		run(1500);
		assertEquals(2, p.getChildCount()); // the last slide leaves over the first one's return
		assertTrue(p.running);
	}

	// a tap shows the panel; take/pick start camera/gallery; a result shows the picture, hides the panel
	@Test public void photoBarTakesAndPicks() throws Exception {
		Photo p = Robolectric.buildActivity(Photo.class, new Intent().putExtra("crop", 1)).setup().get();
		p.getApplicationInfo().targetSdkVersion = 30; // no MediaStore scanner here
		p.pic.performClick();
		assertEquals(VISIBLE, p.cover.getVisibility());
		p.findViewById(R.id.takeButton).performClick();
		Intent take = shadowOf(p).getNextStartedActivityForResult().intent;
		Bundle x = take.getExtras();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
		assertEquals(p.PHOTO_PATH, ((Uri) x.get(MediaStore.EXTRA_OUTPUT)).getPath());
		// Because crop was requested, the intent asks for a 4:3 crop at 400x300.
		assertEquals("4 3 400 300", x.get("aspectX") + " " + x.get("aspectY") + " " + x.get("outputX") + " " + x.get("outputY"));
		// The camera result carries no data, so the picture must already be at PHOTO_PATH when the
		// result arrives.
		Files.copy(Paths.get("stubs/data/pics/1.png"), Paths.get(p.PHOTO_PATH));
		shadowOf(p).receiveResult(take, RESULT_OK, new Intent());
		run(600);
		Bitmap taken = bm(p.pic);
		assertEquals(GONE, p.cover.getVisibility());
		p.pic.performClick();
		p.findViewById(R.id.pickButton).performClick();
		Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT + " image/*", pick.getAction() + " " + pick.getType());
		Uri u = Uri.parse("content://media/7");
		// A content URI is served by registering a stream with the shadow resolver.
		shadowOf(p.getContentResolver()).registerInputStream(u, new FileInputStream("stubs/data/pics/2.png"));
		shadowOf(p).receiveResult(pick, RESULT_OK, new Intent().setData(u));
		run(600);
		assertNotSame(taken, bm(p.pic));
		assertEquals(GONE, p.cover.getVisibility());
		Bitmap saved = BitmapFactory.decodeFile(p.PHOTO_PATH), picked = bm(p.pic); // the picked picture is written to PHOTO_PATH
		assertEquals(picked.getWidth() + "x" + picked.getHeight(), saved.getWidth() + "x" + saved.getHeight());
	}

	// cancel and the cover hide the panel; a cancelled result changes nothing; no crop size unasked
	@Test public void photoBarHidesAndCancels() {
		Photo p = Robolectric.buildActivity(Photo.class).setup().get();
		// Cancel and then the cover each hide the panel. The last round opens the gallery and
		// leaves the panel visible.
		for (int id : new int[] {R.id.cancelButton, R.id.cover, R.id.pickButton}) {
			p.pic.performClick();
			p.findViewById(id).performClick();
			run(600);
		}
		Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
		// Without the crop extra, no output size is requested.
		assertFalse(pick.hasExtra("outputX"));
		assertEquals(VISIBLE, p.cover.getVisibility());
		// A cancelled result leaves both the panel and the empty image unchanged.
		shadowOf(p).receiveResult(pick, Activity.RESULT_CANCELED, null);
		run(600);
		assertEquals(VISIBLE, p.cover.getVisibility());
		assertNull(p.pic.getDrawable());
		p.cover.performClick();
		run(600);
		assertEquals(GONE, p.cover.getVisibility());
	}

	// pictures load one after another while the list scrolls on, past one that fails; recycle stops it
	@Test @Config(qualifiers = "xhdpi") public void picListsLoadAndScroll() {
		TestSupport.useServer();
		String[] urls = {PIC + "9.png", PIC + "1.png", PIC + "2.png", PIC + "3.png"};
		hor = show(new PicHorList(a));
		hor.init(a, 0, urls, h, 1);
		// 9.png fails, so the row grows to two pictures. Each picture is the screen height times
		// 4/3 wide; for example, 1280 becomes 1706.
		until(() -> ((ViewGroup) hor.getChildAt(0)).getChildCount() == 2);
		int w = ((ViewGroup) hor.getChildAt(0)).getChildAt(0).getWidth();
		assertEquals(a.getResources().getDisplayMetrics().heightPixels * 4 / 3, w);
		// By then the list has scrolled at least to the end of the first picture.
		assertTrue(hor.getScrollX() >= w - hor.getWidth());
		// After recycle, the scroll positions must stay where they are even as time runs on.
		hor.recycle();
		TestSupport.settle();
		int x = hor.getScrollX();
		ver = show(new PicVerList(a));
		ver.init(a, 0, urls, h, 1);
		until(() -> ((ViewGroup) ver.getChildAt(0)).getChildCount() == 3 && ver.getScrollY() > 0);
		ver.recycle();
		TestSupport.settle();
		int y = ver.getScrollY();
		run(300);
		assertEquals(x + " " + y, hor.getScrollX() + " " + ver.getScrollY());
	}

	// rows of seven cells; icon n inserts "[/n]" at the cursor; cells past the last icon show the block
	@Test public void expressionInsertsIconCodes() {
		EditText et = new EditText(a);
		et.setText("ab");
		et.setSelection(1);
		int i = R.drawable.ic_launcher;
		// Eight icons need two rows of seven. The trailing cells show the given block drawable.
		SingleExpression se = new SingleExpression(a).init(new int[] {i, i, i, i, i, i, i, i}, R.drawable.togglebg_g, et);
		assertEquals(2, se.getChildCount());
		((View) cell(se, 2).getParent()).performClick();
		// Clicking the cell's parent at index 2 inserts the 1-based code [/3] at the cursor.
		assertEquals("a[/3]b", et.getText().toString());
		((View) cell(se, 0).getParent()).performClick();
		// The next code lands after [/3], so the cursor moved past the earlier insertion.
		assertEquals("a[/3][/1]b", et.getText().toString());
		// Cell 7 is the eighth icon, 32 px wide. Cell 13 lies past the icons and shows the block
		// drawable, 64 px wide.
		assertEquals(32, bm(cell(se, 7)).getWidth());
		assertEquals(64, bm(cell(se, 13)).getWidth());
	}

	// a tap flips the state and background and calls close() / open()
	@Test public void toggleFlips() {
		a.setContentView(R.layout.toggle);
		View v = a.findViewById(R.id.togglebtn);
		StringBuilder calls = new StringBuilder();
		// The constructor attaches the click handling to v. The first tap turns it red and calls
		// close, and the second turns it green and calls open.
		new Toggle(a, v) {
			@Override public void open() { calls.append("open"); }
			@Override public void close() { calls.append("close "); }
		};
		v.performClick();
		assertEquals(R.drawable.togglebg_r, shadowOf(v.getBackground()).getCreatedFromResId());
		v.performClick();
		assertEquals(R.drawable.togglebg_g, shadowOf(v.getBackground()).getCreatedFromResId());
		assertEquals("close open", calls.toString());
	}

	// green, red and the given paint show on screen; clear empties the bitmap
	@Test public void wiringDrawsLines() {
		Wiring w = show(new Wiring(a));
		Paint blue = new Paint();
		blue.setColor(Color.BLUE);
		blue.setStrokeWidth(5);
		w.drawG(new Point(0, 10), new Point(300, 10));
		w.drawR(new Point(0, 30), new Point(300, 30));
		w.drawLine(new Point(0, 50), new Point(300, 50), blue);
		// Gives the view one step to redraw before the window is captured.
		run(50);
		assertEquals(Color.GREEN + " " + Color.RED + " " + Color.BLUE, shot(w, 10) + " " + shot(w, 30) + " " + shot(w, 50));
		w.clear();
		assertNotEquals(Color.GREEN, shot(w, 10));
	}

	/**
	 * Renders the whole window into a bitmap and samples x=100 at the given offset below the
	 * view's top in the window.
	 */
	static int shot(View w, int y) {
		View root = w.getRootView();
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		int[] at = new int[2];
		w.getLocationInWindow(at);
		return b.getPixel(100, at[1] + y);
	}
}
