/*
 * Shows a row of images that scrolls left by itself, loading one image at a time as it goes. init
 * copies the URLs, adds a horizontal LinearLayout and starts loading on a background thread. Each
 * image is sized to the screen height minus dif dp with its aspect ratio kept. The first image to
 * appear starts bindEvent, a loop that scrolls by one pixel per tick. When the scroll stops
 * advancing, the loop loads the next image and recycles the one two places back. running stops the
 * loop, and the loop also stops once every URL has been tried.
 */
package CustomView;

import Basic.Image;
import Basic.Layout;
import Basic.Screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class PicHorList extends HorizontalScrollView
{
	private PicHorList view = this;
	private Context context;
	/**
	 * In dp, subtracted from the screen height to give the image height.
	 */
	private int dif;
	private String[] pic;
	private Handler handler;
	/**
	 * Seconds taken to scroll across the first image's width.
	 */
	private int speed;
	private ImageView[] iv;
	private Bitmap[] bm;
	public Boolean running = true;
	/**
	 * True from the moment the end is reached until the next image is added, so only one load runs
	 * at a time.
	 */
	public Boolean building = false;
	private LinearLayout body;
	/**
	 * Shared by the loading threads and the scroll callback, which read and advance it.
	 */
	private int index;
	private int length;
	
	public PicHorList(Context context)
	{
		super(context);
	}
	
	public PicHorList(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public PicHorList(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	public void init(Context context, int difference, String[] src, Handler handler, int speed)
	{
		this.context = context;
		dif = difference;
		pic = new String[src.length];
		for(int i = 0; i < src.length; i++)
			pic[i] = src[i];
		this.handler = handler;
		this.speed = speed;
		initView();
		build();
	}
	
	private void initView()
	{
		view.setHorizontalScrollBarEnabled(false);
		view.setVerticalScrollBarEnabled(false);
		body = new LinearLayout(context);
		Layout.setLinearLayout(body, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
		body.setOrientation(LinearLayout.HORIZONTAL);
		view.addView(body);
		length = pic.length;
		iv = new ImageView[length];
		bm = new Bitmap[length];
	}
	
	private void build()
	{
		new Thread()
		{
			@Override
			public void run()
			{
				index = 0;
				buildOne();
			}
		}.start();
	}
	
	private void buildOne()
	{
		if(index < length)
		{
			iv[index] = new ImageView(context);
			bm[index] = Image.getBitmap(context, pic[index], 1);
			if(bm[index] != null)
			{
				int picH = bm[index].getHeight();
				int picW = bm[index].getWidth();
				int viewH = Screen.dip2px(context, Screen.height(context).dp - dif);
				// Width follows the aspect ratio: an 800x600 image at a height of 900 px becomes
				// 1200 px wide.
				int viewW = picW * viewH / picH;
				Layout.setLinearLayout(iv[index], viewW, LayoutParams.MATCH_PARENT, 1);
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						iv[index].setScaleType(ImageView.ScaleType.FIT_XY);
						iv[index].setImageBitmap(bm[index]);
						body.addView(iv[index]);
						building = false;
						// Only the first image that loads starts the scroll loop, and its width sets
						// the scroll rate.
						if(body.getChildCount() == 1)
						{
							new Thread()
							{
								public void run()
								{
									bindEvent(viewW);
								}
							}.start();
						}
					}
				});
			}
			else
			{
				// A failed load is skipped and the next index tried, with no wait for the scroll
				// to reach the end.
				System.gc();
				new Thread()
				{
					@Override
					public void run()
					{
						index++;
						buildOne();
					}
				}.start();
			}
		}
		else
			running = false;
	}
	
	private void bindEvent(int width)
	{
		// Milliseconds per one-pixel step: a speed of 10 with a width of 500 gives 20 ms.
		long milsec = Math.round(((double) speed * 1000) / width);
		while(running)
		{
			final int x = view.getScrollX();
			view.post(new Runnable()
			{
				@Override
				public void run()
				{
					view.scrollTo(x + 1, 0);
					view.smoothScrollTo(x + 1, 0);
					// An unchanged position means the right end has been reached. Position 0
					// counts only if the first image is no wider than the screen, when nothing can
					// scroll, so the first tick at the start does not trigger a load.
					if((x == view.getScrollX()) && ((x != 0) || (width <= Screen.width(context).px)) && (!building))
					{
						building = true;
						// Only the two most recent images keep their bitmaps; the one at index-2
						// has scrolled off to the left.
						if((index > 1) && (bm != null) && (bm[index - 2] != null))
						{
							iv[index - 2].setImageBitmap(null);
		        			bm[index - 2].recycle();
						}
						new Thread()
						{
							@Override
							public void run()
							{
								index++;
								buildOne();
							}
						}.start();
					}
				}
			});
			try {
				Thread.sleep(milsec);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void recycle()
	{
		// Ends the scroll loop on its next check and frees every loaded bitmap.
		running = false;
		if(bm != null)
		{
			for(int i = 0; i < bm.length; i++)
			{
				if(bm[i] != null)
				{
					bm[i].recycle();
					bm[i] = null;
				}
			}
		}
	}
}
