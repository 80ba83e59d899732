/*
 * Builds and shows an update dialog from a layout resource, filling in the release notes and
 * wiring its two image buttons. The update button takes the caller's listener; the cancel button
 * closes the dialog or, when the update is required, finishes the activity.
 */
package com.welrora.hybrid.tool;

import CustomView.CustomDialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrora.swApp.R;

public class Custom
{
	public static void version(final Activity activity, final View.OnClickListener cl, final boolean isNeed,
			final String content)
	{
		final CustomDialog cd = new CustomDialog(activity, R.layout.customdialog_new_version);
		TextView version_content = (TextView) cd.findViewById(R.id.version_content);
		version_content.setTextColor(Color.parseColor("#333333"));
		version_content.setTextSize(14);
		version_content.setLineSpacing(0, 1.5f);
		version_content.setText(content);
		ImageView cancel = (ImageView) cd.findViewById(R.id.version_cancle);
		cancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// A required update leaves no way to keep using the activity: cancelling closes
				// it.
				if (isNeed)
					activity.finish();
				else
				{
					cd.dismiss();
				}
			}
		});
		ImageView update = (ImageView) cd.findViewById(R.id.version_update);
		update.setOnClickListener(cl);
		// Skipped when the activity is already finishing, since the dialog needs a live window.
		if (!activity.isFinishing())
			cd.show();
	}
}
