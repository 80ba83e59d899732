/*
 * onCreate installs a SlidingMenu as the real window content, and setContentView and
 * setBehindContentView inflate layouts into its content and menu slots. A subclass must call
 * super.onCreate before either setter, because slidingMenu is created there.
 */
package Complex.slidingmenu.lib.app;

import Complex.slidingmenu.lib.SlidingMenu;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 带侧边栏的FragmentActivity：setContentView放内容，setBehindContentView放菜单，两者都在窗口里，findViewById都能找到。
 */
public class SlidingFragmentActivity extends FragmentActivity
{
	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
		// Uses super.setContentView because the overridden version below would place the menu
		// inside itself.
		super.setContentView(slidingMenu);
	}

	@Override
	public void setContentView(int layoutResID)
	{
		// slidingMenu is passed as the parent only so the layout's root attributes are parsed;
		// setContent then adds the view with MATCH_PARENT params.
		slidingMenu.setContent(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
	}

	public void setBehindContentView(int layoutResID)
	{
		slidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
	}

	public SlidingMenu getSlidingMenu()
	{
		return slidingMenu;
	}
}
