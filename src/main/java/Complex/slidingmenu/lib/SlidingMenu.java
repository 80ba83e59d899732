/*
 * Stacks two full-size FrameLayout children: behind holds the menu, and above, added last, draws
 * on top with the content. Opening only translates above along X rather than laying it out again,
 * so both children keep their size. slide recomputes that translation from menuShowing,
 * behindOffset and the current width, and it runs after every state change and every layout pass.
 */
package Complex.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧边栏：菜单在后，内容在前。打开时内容右移，左侧露出菜单，内容仍留behindOffset宽度可见。
 */
public class SlidingMenu extends FrameLayout
{
	private FrameLayout behind;
	private FrameLayout above;
	/**
	 * Width in pixels of content left visible while the menu is open; it defaults to 0.
	 */
	private int behindOffset;
	private boolean menuShowing;

	public SlidingMenu(Context context)
	{
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		// Hidden until showMenu, so the menu cannot show through the content.
		behind.setVisibility(View.INVISIBLE);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setContent(View view)
	{
		above.removeAllViews();
		above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view)
	{
		behind.removeAllViews();
		behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setBehindOffset(int offset)
	{
		behindOffset = offset;
		slide();
	}

	public void showMenu()
	{
		menuShowing = true;
		behind.setVisibility(View.VISIBLE);
		slide();
	}

	public void showContent()
	{
		menuShowing = false;
		behind.setVisibility(View.INVISIBLE);
		slide();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		// Reapplied after layout because getWidth is 0 before the first layout and changes when
		// the view is resized.
		slide();
	}

	// 菜单打开时内容右移到只剩behindOffset宽
	private void slide()
	{
		// For a width of 1080 and an offset of 200, the content moves 880 px right. An offset
		// wider than the view clamps the shift to 0.
		above.setTranslationX(menuShowing ? Math.max(0, getWidth() - behindOffset) : 0);
	}
}
