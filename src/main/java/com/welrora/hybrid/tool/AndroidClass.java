/*
 * Builds, without showing, a titled list dialog whose item taps go to the given listener. The
 * caller calls show() or adds buttons first.
 */
package com.welrora.hybrid.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class AndroidClass
{
	// 带标题的列表对话框
	public static AlertDialog.Builder getListDialogBuilder(final Activity activity, final String[] items,
			final String title, final DialogInterface.OnClickListener listener)
	{
		return new AlertDialog.Builder(activity).setTitle(title).setItems(items, listener);
	}
}
