package CustomView;

import Monster.tool.R;

import android.app.Dialog;
import android.content.Context;

/**
 * A Dialog in the Theme_Dialog style whose content is the given layout.
 */
public class CustomDialog extends Dialog
{
	public CustomDialog(Context context, int layout)
	{
		super(context, R.style.Theme_Dialog);
		setContentView(layout);
	}
}
