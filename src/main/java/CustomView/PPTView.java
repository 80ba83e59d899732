/*
 * Runs a slideshow of images from URLs or resource ids inside a RelativeLayout. init copies the
 * sources, builds the enter and exit animation pools, then calls build(0). build loads one bitmap
 * on a new thread and posts to the handler to add its ImageView and play a random enter animation.
 * When that ends, the slide waits time seconds, starts building the next slide, and plays a random
 * exit, after which its bitmap is recycled. The handler must run on the thread that owns this
 * view, since every view change goes through it.
 */
package CustomView;

import Basic.Image;
import Basic.Layout;
import Basic.Screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PPTView extends RelativeLayout
{
	/**
	 * Lets the anonymous classes below reach this view.
	 */
	private PPTView ppt = this;
	private Context context;
	private String[] url;
	private int[] ids;
	private int length;
	/**
	 * Hold time in seconds (multiplied by 1000 for postDelayed); intime and the exit time are
	 * animation durations in milliseconds.
	 */
	private long time;
	private long intime;
	private Handler handler;
	private Bitmap[] bm;
	private ImageView[] iv;
	/**
	 * Picks url for true and ids for false; each init overload fills only its own array.
	 */
	private Boolean fromWeb;
	/**
	 * Stays true until the last slide has been built on a non-looping run.
	 */
	public Boolean running = true;
	private Boolean looping = false;
	private List<Animation> in = new ArrayList<Animation>();
	private List<Animation> out = new ArrayList<Animation>();
	
	public PPTView(Context context)
	{
		super(context);
	}
	
	public PPTView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public PPTView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	/**
	 * Must be called before anything shows; the constructors set none of these fields.
	 */
	public void init(Context context, String[] url, long time, long intime, long outtime, Handler handler, Boolean fromWeb, Boolean looping)
	{
		this.context = context;
		this.time = time;
		this.intime = intime;
		this.handler = handler;
		this.fromWeb = fromWeb;
		this.looping = looping;
		this.length = url.length;
		this.url = new String[length];
		for(int i = 0; i < length; i++)
			this.url[i] = url[i];
		bm = new Bitmap[length];
		iv = new ImageView[length];
		initAnimation(context, intime, outtime);
		build(0);
	}
	
	public void init(Context context, int[] ids, long time, long intime, long outtime, Handler handler, Boolean fromWeb, Boolean looping)
	{
		this.context = context;
		this.time = time;
		this.intime = intime;
		this.handler = handler;
		this.fromWeb = fromWeb;
		this.looping = looping;
		this.length = ids.length;
		this.ids = new int[length];
		for(int i = 0; i < length; i++)
			this.ids[i] = ids[i];
		bm = new Bitmap[length];
		iv = new ImageView[length];
		initAnimation(context, intime, outtime);
		build(0);
	}
	
	private void initAnimation(Context context, long intime, long outtime)
	{
		// Offsets are full screen sizes in pixels, so translated slides start or end entirely off
		// screen.
		int width = Screen.width(context).px;
		int height = Screen.height(context).px;
		// The eight translations enter from top, top-right, right, bottom-right, bottom,
		// bottom-left, left and top-left, followed by a fade-in and a grow from the top-left
		// corner.
		in.add(new TranslateAnimation(0, 0, 0 - height, 0));
		in.add(new TranslateAnimation(width, 0, 0 - height, 0));
		in.add(new TranslateAnimation(width, 0, 0, 0));
		in.add(new TranslateAnimation(width, 0, height, 0));
		in.add(new TranslateAnimation(0, 0, height, 0));
		in.add(new TranslateAnimation(0 - width, 0, height, 0));
		in.add(new TranslateAnimation(0 - width, 0, 0, 0));
		in.add(new TranslateAnimation(0 - width, 0, 0 - height, 0));
		in.add(new AlphaAnimation(0, 1));
		in.add(new ScaleAnimation(0, 1, 0, 1));
		// Exits mirror the entries, leaving in the same eight directions, then fading and
		// shrinking.
		out.add(new TranslateAnimation(0, 0, 0, 0 - height));
		out.add(new TranslateAnimation(0, width, 0, 0 - height));
		out.add(new TranslateAnimation(0, width, 0, 0));
		out.add(new TranslateAnimation(0, width, 0, height));
		out.add(new TranslateAnimation(0, 0, 0, height));
		out.add(new TranslateAnimation(0, 0 - width, 0, height));
		out.add(new TranslateAnimation(0, 0 - width, 0, 0));
		out.add(new TranslateAnimation(0, 0 - width, 0, 0 - height));
		out.add(new AlphaAnimation(1, 0));
		out.add(new ScaleAnimation(1, 0, 1, 0));
		// fillAfter keeps the end state, so a slide that has left stays off screen or invisible.
		for(int i = 0; i < in.size(); i++)
		{
			in.get(i).setDuration(intime);
			in.get(i).setFillAfter(true);
		}
		for(int i = 0; i < out.size(); i++)
		{
			out.get(i).setDuration(outtime);
			out.get(i).setFillAfter(true);
		}
	}
	
	private void build(final int index)
	{
		if(index < length)
		{
			new Thread()
			{
				@Override
				public void run()
				{
					if(fromWeb)
						bm[index] = Image.getBitmap(context, url[index], 1);
					else
						bm[index] = Image.getBitmap(context, ids[index]);
					// A bitmap that failed to load is skipped: the next index is built at once,
					// with no hold.
					if(bm[index] != null)
					{
						iv[index] = new ImageView(context);
						Layout.setRelativeLayout(iv[index], LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, new int[]{RelativeLayout.CENTER_IN_PARENT});
						iv[index].setImageBitmap(bm[index]);
						handler.post(new Runnable()
						{
							@Override
							public void run()
							{
								ppt.addView(iv[index]);
								// Animation objects are shared from the pools, so two slides can
								// reuse the same instance.
								Animation temp4in = in.get(new Random().nextInt(in.size()));
								// setDuration on the set applies intime to the chosen enter
								// animation and the optional full spin, which is added on about
								// half the slides in a random direction.
								AnimationSet as = new AnimationSet(true);
								as.addAnimation(temp4in);
								if(new Random().nextBoolean())
								{
									if(new Random().nextBoolean())
										as.addAnimation(new RotateAnimation(0, 360));
									else
										as.addAnimation(new RotateAnimation(0, -360));
								}
								as.setDuration(intime);
								as.setAnimationListener(new Animation.AnimationListener()
								{
									@Override
									public void onAnimationStart(Animation animation)
									{
										
									}
									
									@Override
									public void onAnimationRepeat(Animation animation)
									{
										
									}

									@Override
									public void onAnimationEnd(Animation animation)
									{
										// The finished slide stays in place for time seconds
										// before it leaves.
										handler.postDelayed(new Runnable()
										{
											@Override
											public void run()
											{
												// The next slide starts loading as this one starts
												// leaving; it is added as a later child, so it draws
												// above.
												build(index + 1);
												Animation temp4out = out.get(new Random().nextInt(out.size()));
												temp4out.setAnimationListener(new Animation.AnimationListener()
												{
													@Override
													public void onAnimationStart(Animation animation)
													{
														
													}

													@Override
													public void onAnimationRepeat(Animation animation)
													{
														
													}

													@Override
													public void onAnimationEnd(Animation animation)
													{
														// The image is detached before recycling so the view
														// never draws a recycled bitmap.
														iv[index].setImageBitmap(null);
														bm[index].recycle();
													}
												});
												iv[index].startAnimation(temp4out);
											}
										}, 1000 * time);
									}
								});
								iv[index].startAnimation(as);
							}
						});
					}
					else
					{
						handler.post(new Runnable()
						{
							@Override
							public void run()
							{
								build(index + 1);
							}
						});
					}
				}
			}.start();
		}
		else
		{
			// When looping, every view but the last slide, which is still to leave, is removed and
			// every image is decoded again, since earlier bitmaps were recycled. Otherwise running
			// turns false only here.
			if(looping)
			{
				// Math.max keeps the count from going negative when no view was added, for example
				// when every image failed to load.
				ppt.removeViews(0, Math.max(0, ppt.getChildCount() - 1));
				build(0);
			}
			else
				running = false;
		}
	}
}
