/*
 * Drives a photo-source panel: a full-screen RelativeLayout cover holding a sliding LinearLayout
 * with take, pick and cancel buttons, opened from a separate image view. One instance listens for
 * clicks on all of these, and onClick dispatches on view identity. Tapping the image shows the
 * cover and slides the panel up 150 dp. Cancel or a tap on the cover slides it back down and hides
 * the cover. The take and pick buttons call getPhoto with 0 and 1.
 */
package CustomView;

import Monster.tool.R;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class PhotoBar implements View.OnClickListener
{
	private Context context;
	private RelativeLayout cover;
	private LinearLayout animation;
	private Button takeButton;
	private Button pickButton;
	private Button cancelButton;
	private ImageView uploadpic;

	public PhotoBar(Context context, View view, ImageView upload_pic)
	{
		this.context = context;
		// The view must be a RelativeLayout holding the ids below, or the casts fail.
		cover = (RelativeLayout) view;
		animation = (LinearLayout) view.findViewById(R.id.animation);
		takeButton = (Button) view.findViewById(R.id.takeButton);
		pickButton = (Button) view.findViewById(R.id.pickButton);
		cancelButton = (Button) view.findViewById(R.id.cancelButton);
		uploadpic = upload_pic;
		cover.setOnClickListener(this);
		// onClick ignores the panel, but as a clickable view it keeps taps on it from reaching the
		// cover, which would close it.
		animation.setOnClickListener(this);
		takeButton.setOnClickListener(this);
		pickButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		uploadpic.setOnClickListener(this);
	}

	public void hideCover(final Boolean delete)
	{
		float scale = context.getResources().getDisplayMetrics().density;
		float toY = 0;
		if(delete)
			toY = (float) ((150 * scale) + 0.5);
		else
			toY = 0 - ((float) ((150 * scale) + 0.5));
		Animation myAnimation = new TranslateAnimation(0, 0, 0, toY);
		myAnimation.setDuration(500);
		myAnimation.setFillAfter(true);
		myAnimation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation arg0)
			{
				
			}
			@Override
			public void onAnimationRepeat(Animation arg0)
			{
				
			}
			@Override
			public void onAnimationEnd(Animation arg0)
			{
				// A TranslateAnimation only shifts drawing, so the real layout is moved by the
				// same rounded distance. clearAnimation runs first so the offset is not applied
				// twice. When closing, i is negated so top grows.
				float scale = context.getResources().getDisplayMetrics().density;
				int i = (int) ((150 * scale) + 0.5);
				int left = animation.getLeft();
				if(delete)
				{
					cover.setVisibility(View.GONE);
					i = -i;
				}
				int top = animation.getTop() - i;
				int width = animation.getWidth();
				int height = animation.getHeight();
				animation.clearAnimation();
				animation.layout(left, top, left + width, top + height);
			}
		});
		animation.startAnimation(myAnimation);
	}

	public void getPhoto(int from)
	{

	}
	
	public void clickUploadpic()
	{
		cover.setVisibility(View.VISIBLE);
		hideCover(false);
	}

	public void clickTakeButton()
	{
		getPhoto(0);
	}

	public void clickPickButton()
	{
		getPhoto(1);
	}

	public void clickCancelButton()
	{
		hideCover(true);
	}

	public void clickCover()
	{
		hideCover(true);
	}

	@Override
	public void onClick(View v)
	{
		if(v == uploadpic)
			clickUploadpic();
		else if(v == takeButton)
			clickTakeButton();
		else if(v == pickButton)
			clickPickButton();
		else if(v == cancelButton)
			clickCancelButton();
		else if(v == cover)
			clickCover();
	}
}
