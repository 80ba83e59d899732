/*
 * Subclasses implement both setLocation overloads, and each init call starts one request that
 * reports through exactly one of them. The GPS branch registers a LocationManager listener with
 * zero minimum time and distance. The other branch creates a new LocationClient. Each init call
 * builds its own listener or client, so calling it twice runs two independent requests.
 */
package Complex;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 定位封装类：init(context, false)经百度定位取一次位置，交给setLocation(BDLocation)；
 * init(context, true)经系统GPS取一次位置，交给setLocation(Location)。取到第一个位置后即停止。
 */
public abstract class MyBDLocation
{
	public void init(Context context, boolean gps)
	{
		if (gps)
		{
			final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// Callbacks arrive on the Looper of the calling thread, so init should be called from
			// a thread that has one, such as the main thread.
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, new LocationListener()
			{
				@Override
				public void onLocationChanged(Location location)
				{
					// Updates are removed before setLocation runs, so a slow subclass handler
					// cannot receive a second fix.
					lm.removeUpdates(this);
					setLocation(location);
				}

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras)
				{
				}

				@Override
				public void onProviderEnabled(String provider)
				{
				}

				@Override
				public void onProviderDisabled(String provider)
				{
				}
			});
		}
		else
		{
			final LocationClient client = new LocationClient(context);
			client.registerLocationListener(new BDLocationListener()
			{
				@Override
				public void onReceiveLocation(BDLocation location)
				{
					// The client is stopped before delivery, and the BDLocation is passed on as
					// received, whatever its result type.
					client.stop();
					setLocation(location);
				}
			});
			// start begins the request; the listener registered above receives the result.
			client.start();
		}
	}

	public abstract void setLocation(BDLocation location);

	public abstract void setLocation(Location location);
}
