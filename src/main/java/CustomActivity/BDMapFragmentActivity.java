/*
 * Hosts a Baidu map that centres on the device location, marks a list of Shanghai addresses found
 * through the Baidu geocoder web API, and draws walking routes. onCreate starts the map manager,
 * then initMap builds the MapView, the marker overlay and the search module, which the show and
 * draw methods reuse. Markers on itemOverlay and entries in ListA are added in step, so the index
 * of a tapped marker picks the matching AddressInfo. Location fixes arrive in
 * MyLocation.setLocation, which centres the map, may add a marker, and may start a walking search
 * whose result MySearchListener draws as a route overlay.
 */
package CustomActivity;

import Basic.Data;
import Basic.Out;

import Complex.MyBDLocation;

import Config.Info;

import Monster.androidbdmap.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度地图定位填词封装类
 */
public class BDMapFragmentActivity extends FragmentActivity {
	/**
	 * The activity itself; onGetWalkingRouteResult casts it to Activity for the RouteOverlay.
	 */
	public Context context = this;
	public MapView mView;
	private BMapManager mBMapMan = null;
	private MapController mMapController;
	private MKSearch mMKSearch = null;// 搜索模块
	private Drawable mark;
	private MyOverlay itemOverlay;
	/**
	 * Kept parallel to itemOverlay's items: each itemOverlay.addItem is paired with one ListA.add,
	 * so MyOverlay.onTap can index both with the same number.
	 */
	private List<AddressInfo> ListA = new ArrayList<AddressInfo>();
	private static final String BMAPKEY = "YOUR_BAIDU_MAP_KEY";

	public FragmentManager fManager;

	/**
	 * A Handler built with no arguments binds to the looper of the thread creating the activity,
	 * so runnables posted from showPops run on that thread.
	 */
	public Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// mBMapMan must exist before initMap runs, because mMKSearch.init at the end of initMap is
		// given it.
		mBMapMan = new BMapManager(getApplication());
		mBMapMan.init(BMAPKEY, new MyGeneralListener());
		setContentView(getContentView());
		initMap();
	}

	private void initMap() {
		mView = new MapView(context);
		mark = getResources().getDrawable(R.drawable.locationlogo);
		itemOverlay = new MyOverlay(mark, mView);
		// 启用内置缩放控件
		mView.setBuiltInZoomControls(true);
		// 得到mMapView的控制权,可以用它控制和驱动平移和缩放
		mMapController = mView.getController();
		// 定位到当前位置
		new MyLocation(mMapController).init(context, false);
		// Starts at zoom 17; showPops later switches to 12 after adding its markers.
		mMapController.setZoom(getSmallRateZoom());// 设置地图zoom级别
		// 开启双击放大
		mView.setDoubleClickZooming(true);
		// 关闭交通流量显示
		mView.setTraffic(false);
		// 初始化搜索模块，注册事件监听
		mMKSearch = new MKSearch();
		// MySearchListener receives the result of the walkingSearch started in
		// MyLocation.showMyLocation.
		mMKSearch.init(mBMapMan, new MySearchListener());
	}

	/**
	 * 显示定位点
	 */
	public void showMyLocationPop() { 
		// The four-argument form sets pop, so the fix adds a marker with an id -1 entry in ListA;
		// endP stays null, so no route is searched.
		new MyLocation(mMapController, mView, mark, itemOverlay).init(context,
				false);
	}

	/**
	 * 显示定位点，并搜索到终点的步行路线
	 */
	public void showMyLocationPop(GeoPoint endP) {
		// With endP set, the fix is marked and a walking search from the fix to endP is started.
		new MyLocation(mMapController, mView, mark, itemOverlay, endP).init(
				context, false);
	}

	/**
	 * 标注多个地址，location为真时将地图中心移到地址处
	 */
	public void showPops(List<String> address, Boolean location) {
		int num = address.size();
		for (int i = 0; i < num; i++) {
			Double lat = 0.0;
			Double lng = 0.0;

			String one = address.get(i);

			// Each address is prefixed with 上海 and URL-encoded, so an entry X is looked up as 上海X.
			String url = "http://api.map.baidu.com/geocoder?output=json"
					+ "&src=BDMap&address=" + Uri.encode("上海" + one);
			try {
				// Expects result.location.lat and .lng; a missing key throws JSONException, which
				// is caught and leaves lat and lng at 0.
				JSONObject jo = new JSONObject(Data.readData(url));
				if (jo != null) {
					try {
						JSONObject jo1 = new JSONObject(jo.getString("result"));
						JSONObject jo2 = new JSONObject(
								jo1.getString("location"));
						lat = jo2.getDouble("lat");
						lng = jo2.getDouble("lng");
						// Each successful lookup recentres, so with location true the map ends on
						// the last address that was geocoded.
						if (location) {
							mMapController.setCenter(new GeoPoint(
									(int) (lat * 1E6), (int) (lng * 1E6)));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This runs for every address, so a failed lookup or parse still adds a marker at lat
			// 0, lng 0, with its entry in ListA so later taps keep their positions.
			ListA.add(new AddressInfo(i,
					lat, lng, one));
			addItem(lat, lng);
		}
		// Runs once after all markers are queued: zooms to 12, attaches the overlay and refreshes.
		handler.post(new Runnable() {

			@Override
			public void run() {

				mMapController.setZoom(getBigRateZoom());// 设置地图zoom级别
				mView.getOverlays().add(itemOverlay);// 添加ItemizedOverlay实例到mMapView
				mView.refresh();// 刷新地图
			}
		});
	}

	private void addItem(double lat, double lng) {
		// Converts degrees to the microdegree integers GeoPoint takes: 31.23 becomes 31230000; the
		// cast truncates toward zero.
		GeoPoint p = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
		OverlayItem item = new OverlayItem(p, "item", "item");
		item.setMarker(mark);
		itemOverlay.addItem(item);
	}

	/**
	 * 画出当前地点到目标地点的路径
	 */
	public void drawWay(GeoPoint endP) {
		showMyLocationPop(endP);
	}

	/**
	 * 画出当前地点到目标地点的路径
	 */
	public void drawWay(String address) {
		// On success the point is handed to drawWay(GeoPoint); any JSON failure is only printed
		// and nothing is drawn.
		String url = "http://api.map.baidu.com/geocoder?output=json"
				+ "&src=BDMap&address=" + "上海" + address;
		try {
			JSONObject jo = new JSONObject(Data.readData(url));
			if (jo != null) {
				try {
					JSONObject jo1 = new JSONObject(jo.getString("result"));
					JSONObject jo2 = new JSONObject(jo1.getString("location"));
					double lat = jo2.getDouble("lat");
					double lng = jo2.getDouble("lng");
					drawWay(new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public float getBigRateZoom() {
		return 12;
	}

	public float getSmallRateZoom() {
		return 17;
	}

	/**
	 * Receives location fixes; which constructor built it decides whether a fix only centres, also
	 * adds a marker, or also starts a route search.
	 */
	private class MyLocation extends MyBDLocation {
		private MapController mMapController;
		private MapView mView;
		private Drawable mark;
		private MyOverlay itemOverlay;
		private Boolean pop = false;
		private GeoPoint endP;

		public MyLocation(MapController mMapController, MapView mView,
				Drawable mark, MyOverlay itemOverlay, GeoPoint endP) {
			this.mMapController = mMapController;
			this.mView = mView;
			this.mark = mark;
			this.itemOverlay = itemOverlay;
			this.endP = endP;
			pop = true;
		}

		public MyLocation(MapController mMapController, MapView mView,
				Drawable mark, MyOverlay itemOverlay) {
			this.mMapController = mMapController;
			this.mView = mView;
			this.mark = mark;
			this.itemOverlay = itemOverlay;
			pop = true;
		}

		/**
		 * Leaves pop false and endP null, so a fix only recentres the map.
		 */
		public MyLocation(MapController mMapController) {
			this.mMapController = mMapController;
		}

		@Override
		public void setLocation(BDLocation location) {
			double lat = location.getLatitude();
			double lng = location.getLongitude();
			showMyLocation(lat, lng);
		}

		@Override
		public void setLocation(Location location) {
			double lat = location.getLatitude();
			double lng = location.getLongitude();
			showMyLocation(lat, lng);
		}

		/**
		 * Takes degrees, converts them to a GeoPoint and centres on it before the optional marker
		 * and route steps.
		 */
		public void showMyLocation(double lat, double lng) {

			GeoPoint p = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
			mMapController.setCenter(p);
			if (pop) {
				ListA.add(new AddressInfo(lat, lng));
				OverlayItem item = new OverlayItem(p, "item", "item");
				item.setMarker(mark);
				itemOverlay.addItem(item);
				// Clearing the overlays also removes any route overlay added earlier, then the
				// marker overlay is added back.
				mView.getOverlays().clear();
				mView.getOverlays().add(itemOverlay);
				mView.refresh();
			}
			// The fix becomes the start node; the result arrives in
			// MySearchListener.onGetWalkingRouteResult.
			if (endP != null) {
				MKPlanNode start = new MKPlanNode();
				start.pt = p;
				MKPlanNode end = new MKPlanNode();
				end.pt = endP;
				// 设置驾车路线搜索策略
				mMKSearch.setDrivingPolicy(0);

				// 步行路线搜索
				mMKSearch.walkingSearch(null, start, null, end);

			}
		}
	}

	/**
	 * An id of -1, set by the two-argument constructor, marks the device location; onTap shows
	 * 当前位置 for it instead of an address.
	 */
	public class AddressInfo {
		public int id = -1;
		public String address;
		public double lat, lng;

		public AddressInfo(double lat, double lng) {
			this.lat = lat;
			this.lng = lng;
			this.address = "";
		}

		public AddressInfo(int id, double lat, double lng, String address) {
			this.id = id;
			this.lat = lat;
			this.lng = lng;
			this.address = address;
		}
	}

	/**
	 * 定义自己的地图图层
	 * 
	 */
	private class MyOverlay extends ItemizedOverlay<OverlayItem> {
		public MyOverlay(Drawable marker, MapView mapView) {
			super(marker, mapView);
		}

		@Override
		protected boolean onTap(int index) {// 点击弹出覆盖物名字
			// index is the marker's position in itemOverlay, which matches its position in ListA.
			AddressInfo one = ListA.get(index);
			if (one.id == -1) {
				Out.showToast(context, "当前位置");
			} else {
				Out.showToast(context, one.address);
			}
			return true;
		}
	}

	/**
	 * Both callbacks are empty, so network and permission states reported by BMapManager are
	 * ignored.
	 */
	private class MyGeneralListener implements MKGeneralListener {
		public void onGetNetworkState(int error) {
		}

		public void onGetPermissionState(int error) {
		}
	}

	/**
	 * 百度搜索回调
	 */
	public class MySearchListener implements MKSearchListener {
		/**
		 * 驾车路线搜索结果回调
		 */
		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
		}

		/**
		 * 公交线路详情搜索结果回调
		 */
		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int errorCode) {

		}

		/**
		 * POI详情搜索结果回调
		 */
		@Override
		public void onGetPoiDetailSearchResult(int type, int error) {

		}

		@Override
		public void onGetAddrResult(MKAddrInfo result, int error) {
		}

		@Override
		public void onGetPoiResult(MKPoiResult res, int type, int error) {
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {

			// A null result leaves the map as it is.
			if (res == null) {
				return;
			}

			// Only the first route of the first plan is drawn; the route overlay is added on top,
			// so existing markers stay.
			RouteOverlay routeOverlay = new RouteOverlay(
					(Activity) BDMapFragmentActivity.this.context, mView);
			// 此处仅展示一个方案作为示例
			routeOverlay.setData(res.getPlan(0).getRoute(0));
			// 添加路线图层
			mView.getOverlays().add(routeOverlay);
			// 执行刷新使生效
			mView.refresh();
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
		}
	}

	/**
	 * 获取视图的主页布局
	 */
	public int getContentView() {
		// Returns 0; onCreate passes this value straight to setContentView.
		return 0;
	}

	/**
	 * Reverse-geocodes WGS84 coordinates: for 31.2, 121.5 the query has location=31.2,121.5.
	 * Returns formatted_address when status equals OK, otherwise, or on a JSON error, an empty
	 * string.
	 */
	public String getAddress(double lat, double lng) {
		String url = "http://api.map.baidu.com/geocoder?location=" + lat + ","
				+ lng + "&coord_type=wgs84&output=json&src="
				+ Info.getProjectName();
		String data = Data.readData(url);
		try {
			JSONObject jo = new JSONObject(data);
			if (jo.getString("status").equals("OK")) {
				data = jo.getString("result");
				jo = new JSONObject(data);
				return jo.getString("formatted_address");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
}
