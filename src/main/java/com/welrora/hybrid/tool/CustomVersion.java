/*
 * Reads version info from a remote endpoint, compares the remote version number with the installed
 * one as decimals, and posts UI work to the given handler. A newer remote version opens the update
 * dialog, whose button downloads the APK; otherwise a toast appears only when requested. The
 * download URL, notes and required flag live in static fields that the posted callbacks read.
 */
package com.welrora.hybrid.tool;

import Basic.Data;
import Basic.Out;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomVersion
{
	/**
	 * Overwritten on every check; the click listener reads downloadUrl only when tapped, so a
	 * later check changes what an already open dialog downloads.
	 */
	static String downloadUrl = "", content = "";
	static int is_need;

	public static void checkNewVersion(final Activity activity, final Handler handler, final Boolean needToast)
	{
		final String localVersion = Basic.Version.getAppVersionName(activity);
		final String readData = Data.readData("http://api.app.example/content/version.php");
		try
		{
			final JSONObject jo = new JSONObject(readData).getJSONObject("android");
			final String webVersion = jo.optString("version");
			downloadUrl = jo.optString("url");
			content = jo.optString("content");
			is_need = jo.optInt("is_need");// 1必须
			// Versions compare as doubles, so 1.10 parses as 1.1 and is not newer than 1.2.
			if (Double.parseDouble(localVersion) < Double.parseDouble(webVersion))
			{// 有新版
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						Custom.version(activity, new View.OnClickListener()
						{
							@Override
							public void onClick(final View v)
							{
								Basic.Version.downloadAPK(activity, downloadUrl);
							}
						}, is_need == 1, content);
					}
				});
			}
			else if (needToast)
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						Out.showToast(activity, "当前已经是最新版本了～");
					}
				});
		}
		catch (JSONException | NumberFormatException e)// 版本号不是数字(如1.0.1)时不提示
		{
			e.printStackTrace();
		}
	}
}
