/*
 * Shows a vertical, auto-scrolling column of images that loads one picture at a time on background
 * threads and adds each one on the handler's thread. Each image is scaled to a fixed width and
 * added to an inner vertical layout. Once the first image appears, a loop scrolls one pixel per
 * tick. Each time the scroll stalls at the bottom, it loads the next image and frees the bitmap
 * two places back. Call init once after construction, and call recycle to stop the loop and free
 * the bitmaps.
 */
package CustomView;

import Basic.Image;
import Basic.Layout;
import Basic.Screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/*******
 * 竖向特选图文列表
 *
 */

public class PicVerList extends ScrollView
{
	private String[] pic;
	/**
	 * Amount in dp subtracted from the screen width to get each image's display width.
	 */
	private int dif;
	private Context context;
	private Handler handler;
	private LinearLayout body;
	/**
	 * Position of the picture being loaded; the build threads, the handler runnables and the
	 * scroll loop all read and change it.
	 */
	private int index;
	private int length;
	private ImageView[] iv;
	private Bitmap[] bm;
	private int speed;
	
	private PicVerList view = this;

	
	public Boolean running = true;
	/**
	 * True while a load started by the scroll loop is pending; it is reset once the next image has
	 * been added, so a stalled scroll starts only one load at a time.
	 */
	public Boolean building = false;
	
	public PicVerList(Context context)
	{
		super(context);
	}

	public PicVerList(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PicVerList(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void init(Context context,int dif,String[] pic,Handler handler,int speed)
	{
		this.context = context;
		this.dif = dif;
		this.pic = new String[pic.length];
		for(int i=0;i<pic.length;i++)
		{
			this.pic[i] = pic[i];
		}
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
		Layout.setLinearLayout(body,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1.0F);
		body.setOrientation(LinearLayout.VERTICAL);
		view.addView(body);
		
		length = pic.length;
		iv = new ImageView[length];
		bm = new Bitmap[length];
	}
	
	private void build()
	{
		new Thread(){
			public void run(){
				index=0;
				buildOne();
			}
		}.start();
	}
	
	private void buildOne()
	{
		if(index<length)
		{
			iv[index] = new ImageView(context);
			bm[index] = Image.getBitmap(context, pic[index],1);
			if(bm[index]!=null)
			{
				int picH = bm[index].getHeight();
				int picW = bm[index].getWidth();
				int viewW = Screen.dip2px(context, Screen.width(context).dp-dif);
				// The height keeps the aspect ratio at the computed width; for example, a 400x200
				// bitmap with viewW 680 gives 200*680/400 = 340.
				final int viewH = picH*viewW/picW;
				Layout.setLinearLayout(iv[index], LayoutParams.MATCH_PARENT, viewH, 1.0F);
				handler.post(new Runnable() {
					@Override
					public void run() {
						iv[index].setScaleType(ImageView.ScaleType.FIT_XY);
						iv[index].setImageBitmap(bm[index]);
						body.addView(iv[index]);		//加入之后，再用滚动线程
						building = false;
						// Only the first image that loads starts the scroll loop, so it runs once
						// and is paced by that image's height.
						if(body.getChildCount()==1)
						{
							new Thread(){
								public void run()
								{
									bindEvent(viewH);
								}
							}.start();
						}
					}});
			}
			else
			{
				// A picture that fails to load is skipped, and loading moves on to the next index
				// with no view added.
				System.gc();
				new Thread(){
					public void run(){
						index++;
						buildOne();
					}
				}.start();
			}
		}
		else
		{
			running = false;		//构建完成之后，结束逻辑
		}
	}
	
	private void bindEvent(final int height)
	{
		long milsec = Math.round(speed*1000.0/height);	//每滚动1像素的间隔，speed秒滑过首张图片的高度
		// For example, speed 5 with a first image 340 px high gives round(5000/340) = 15 ms per
		// pixel.
		while(running)
		{
			final int y = view.getScrollY();
			view.post(new Runnable() {
				@Override
				public void run() {
					view.scrollTo(0, y+1);
					view.smoothScrollTo(0, y+1);
					// An unchanged scroll position means the bottom was reached; at y 0 this only
					// counts when the first image fits within the screen height.
					if(y==view.getScrollY()&&(y!=0||height<=Screen.height(context).px)&&!building) 
					{
						building = true;
						// Only the two newest bitmaps are kept; the view two places back is
						// cleared before its bitmap is recycled.
						if(index>1)
						{
							if(bm!=null&&bm[index-2]!=null)
							{
								iv[index-2].setImageBitmap(null);
								bm[index-2].recycle();
							}
						}
						new Thread(){
							public void run()
							{
								index++;
								buildOne();
							}
						}.start();
					}
				}});
			try {
				Thread.sleep(milsec);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Clears running so the scroll loop ends, then recycles and drops every loaded bitmap.
	 */
	public void recycle()
	{
		running = false;
		if(bm!=null)
		{
			for(int i=0;i<bm.length;i++)
			{
				if(bm[i]!=null)
				{
					bm[i].recycle();
					bm[i] = null;
				}
			}
			System.gc();
		}
	}
}
