/*
 * Robolectric tests for the map activity, using a minimal subclass, a fixed network location and
 * the local test server for geocoding and routes. Markers are read from the first map overlay.
 * Taps are made by calling the protected onTap by reflection, and the text the marker shows is
 * read back from the latest toast.
 */
package CustomActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.location.*;
import com.baidu.mapapi.map.*;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.welrora.hybrid.TestSupport;
import java.lang.reflect.Method;
import java.util.Arrays;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BDMapTest {
	/**
	 * The fix in E6 form, degrees times 10^6. For example, 31.2304 becomes 31230400.
	 */
	static final String HERE = "31230400,121473700";

	/**
	 * A concrete subclass that only supplies the map layout, so the activity can be built.
	 */
	public static class Map extends BDMapFragmentActivity {
		@Override public int getContentView() {
			return com.welrora.swApp.R.layout.activity_bdmap;
		}
	}

	Map m;

	@Before public void start() {
		// The server is enabled before the activity is built, so requests made during setup reach
		// it.
		TestSupport.useServer();
		Location fix = new Location("network");
		fix.setLatitude(31.2304);
		fix.setLongitude(121.4737);
		// The last known network location is set before the build, because setup centres the map
		// on it.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLastKnownLocation("network", fix);
		m = Robolectric.buildActivity(Map.class).setup().get();
	}

	static String at(GeoPoint p) {
		return p.getLatitudeE6() + "," + p.getLongitudeE6();
	}

	/**
	 * Settles pending work first. The marker overlay is expected at index 0.
	 */
	ItemizedOverlay<?> items() {
		TestSupport.settle();
		return (ItemizedOverlay<?>) m.mView.getOverlays().get(0);
	}

	/**
	 * onTap(int) is protected in ItemizedOverlay, so it is called by reflection. The marker's text
	 * is then read from the toast.
	 */
	String tap(int i) throws Exception {
		Method tap = ItemizedOverlay.class.getDeclaredMethod("onTap", int.class);
		tap.setAccessible(true);
		tap.invoke(items(), i);
		return ShadowToast.getTextOfLatestToast();
	}

	// the map is set up at zoom 17, centred on the location fix
	@Test public void mapCentresOnFix() {
		assertEquals(HERE, at(m.mView.getMapCenter()));
		assertEquals(17f, m.mView.getZoomLevel(), 0);
	}

	// the current-position marker says 当前位置
	@Test public void myLocationPop() throws Exception {
		m.showMyLocationPop();
		assertEquals(HERE, at(items().getItem(0).getPoint()));
		assertEquals("当前位置", tap(0));
	}

	// each address is geocoded and marked (an unknown one at 0,0), a tap shows it; location=true centres on it
	@Test public void showPopsMarksAddresses() throws Exception {
		m.showPops(Arrays.asList("外滩", "北京", "静安寺"), false);
		// 北京 resolves to nothing, so its marker sits at 0,0. With location false the zoom becomes
		// 12 and the centre stays on the fix.
		assertEquals("0,0 31223500,121445200", at(items().getItem(1).getPoint()) + " " + at(items().getItem(2).getPoint()));
		assertEquals(12f, m.mView.getZoomLevel(), 0);
		assertEquals(HERE, at(m.mView.getMapCenter()));
		assertEquals("外滩", tap(0));
		assertEquals("静安寺", tap(2));
		// With true the map centres on the given address.
		m.showPops(Arrays.asList("徐家汇"), true);
		assertEquals("31195000,121437000", at(m.mView.getMapCenter()));
	}

	// a walking route from the fix to the address is added
	@Test public void drawWayAddsRoute() {
		m.drawWay("外滩");
		TestSupport.settle();
		// The route overlay follows the markers at index 1 and runs from the fix to the address.
		RouteOverlay r = (RouteOverlay) m.mView.getOverlays().get(1);
		assertEquals(HERE + " 31240000,121490000", at(r.getRoute().getStart()) + " " + at(r.getRoute().getEnd()));
	}

	// formatted address when OK, "" otherwise
	@Test public void getAddress() {
		assertEquals("上海市静安区南京西路", m.getAddress(31.2236, 121.4451));
		// Coordinates the server cannot resolve give the empty string.
		assertEquals("", m.getAddress(10, 10));
	}
}
