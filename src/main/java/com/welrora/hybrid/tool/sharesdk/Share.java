/*
 * Configures and shows the one-click share dialog from the ShareSDK onekeyshare library, with
 * title, text, image URL, notification icon and an edit page background taken from the given view,
 * plus a callback that customizes content before sending.
 */
package com.welrora.hybrid.tool.sharesdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.welrora.swApp.R;

import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class Share
{
	/**
	 * When set and holding key 0, its text replaces the caller's content for every share.
	 */
	public static HashMap<Integer, String> TEST_TEXT;

	public static void showShare(final Context context, final View v, final String title, final String content,
			final String imgUrl)
	{
		final OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.ic_launcher, context.getString(Monster.tool.R.string.app_name));
		oks.setTitle(title);
		if (TEST_TEXT != null && TEST_TEXT.containsKey(0))
			oks.setText(TEST_TEXT.get(0));
		else
			oks.setText(content);
		oks.setImageUrl(imgUrl);
		oks.setComment(context.getString(R.string.share));
		oks.setSilent(false);
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		oks.setEditPageBackground(v);
		oks.show(context);
	}
}
