/*
 * Turns a RelativeLayout holding an ImageView with id select into an on/off switch. On each click
 * it swaps the background between the red and green drawables, slides the knob with a half-second
 * translate animation, and calls close or open. Subclasses override init to choose the starting
 * state and override open/close to react. init is called from the constructor, so an override runs
 * before the subclass's own fields are set.
 */
package CustomView;

import Basic.Layout;
import Basic.Screen;

import Monster.tool.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/*************
 * 自定义开启/关闭按钮
 * 继承onClicklistener，重写open(状态变为开)和close(状态变为关)
 *
 */

public class Toggle implements View.OnClickListener
{
	private RelativeLayout togglebtn;
	private ImageView select;
	private Boolean status;
	private int openPosition;
	private int closePosition;
	public Toggle(Context context,View view)
	{
		this.togglebtn = (RelativeLayout)view;
		this.select = (ImageView)view.findViewById(R.id.select);
		this.togglebtn.setOnClickListener(this);
		this.status = init();
		// Translations are relative to the knob's laid-out spot. When starting off, the knob is
		// reset to zero margins, so "closed" is 0 and "open" is Screen.rate(context, 45) to the
		// right. When starting on, "open" is 0 and "closed" is Screen.rate(context, -45).
		if(!status)
		{
			this.togglebtn.setBackgroundResource(R.drawable.togglebg_r);
			Layout.setRelativeLayout(this.select, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0, 0, 0);
			this.openPosition = Screen.rate(context, 45);
			this.closePosition = 0;
		}
		else
		{
			this.openPosition = 0;
			this.closePosition = Screen.rate(context, -45);
		}
	}
	
	/****
	 * 定义初始的toggle状态，为true或者false,或根据逻辑
	 * 初始状态决定了滑块的位置
	 */
	public Boolean init()
	{
		return true;
	}
	
	public void close()
	{
		
	}
	
	public void open()
	{
		
	}
	
	@Override
	public void onClick(View v) {
		if(v == this.togglebtn)
		{
			Animation animation;
			if(this.status)
			{
				this.status = false;
				// Each animation runs between the two stored offsets. Because fillAfter keeps the
				// end offset, the next click starts from where the knob visibly rests.
				animation = new TranslateAnimation(this.openPosition,this.closePosition,0,0);
				this.togglebtn.setBackgroundResource(R.drawable.togglebg_r);
				close();
			}
			else
			{
				this.status = true;
				animation = new TranslateAnimation(this.closePosition,this.openPosition,0,0);
				this.togglebtn.setBackgroundResource(R.drawable.togglebg_g);
				open();
			}
			animation.setDuration(500);
			animation.setFillAfter(true);				//保持动画完成后的效果
			this.select.startAnimation(animation);
		}
	}

}
