/*
 * Receives location fixes from either the Baidu SDK type or the Android platform type, logs the
 * coordinates and writes latitude and longitude to the shared application object, so both sources
 * end up in the same place.
 */
package com.welrora.hybrid.location;

import Basic.Out;

import Complex.MyBDLocation;

import android.location.Location;

import com.baidu.location.BDLocation;
import com.welrora.hybrid.config.MyApplication;

public class CustomLocation extends MyBDLocation
{
	private double lat, lng;
	private MyApplication myApp;

	public CustomLocation(MyApplication app)
	{
		myApp = app;
	}

	@Override
	public void setLocation(final BDLocation location)
	{
		lat = location.getLatitude();
		lng = location.getLongitude();
		deal(lat, lng);
	}

	@Override
	public void setLocation(final Location location)
	{
		lat = location.getLatitude();
		lng = location.getLongitude();
		deal(lat, lng);
	}

	/**
	 * Single sink for both overloads: the application object gets latitude first, then longitude.
	 */
	private void deal(final double lat, final double lng)
	{
		Out.log(lat + "," + lng);
		myApp.setLat(lat);
		myApp.setLng(lng);
	}
}
