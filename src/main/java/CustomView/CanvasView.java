/*
 * Draws a regular polygon outline in gray onto a private 720x1280 bitmap and, on request, a black
 * polygon whose vertex distances from the center come from a data array. The view's onDraw copies
 * that bitmap, so every shape persists until clear wipes it. setEdge, setBg and clear each wipe
 * the bitmap and redraw the outline for the current vertex count and box size. drawData starts by
 * calling setEdge, so only one data polygon is shown at a time, always over a fresh outline.
 */
package CustomView;

import Basic.Screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;

public class CanvasView extends View
{
	private Context context;
	/**
	 * Vertex count of both polygons, kept at 3 or more by setEdge.
	 */
	private int edge = 3;
	private Bitmap bitmap;
	private Canvas canvas;
	private Paint BGpaint, PICpaint;
	private Point[] horn;
	/**
	 * Box size in dp; Screen.dip2px turns it into pixels and half of each side gives the polygon
	 * center.
	 */
	private int widthDp = 200;
	private int heightDp = 200;
	
	public CanvasView(Context context)
	{
		super(context);
		this.context = context;
		init();
	}
	
	public CanvasView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		init();
	}
	
	public CanvasView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}
	
	public void setEdge(int edge)
	{
		// A count below 3 becomes 3, so a two-value array still draws a triangle.
		this.edge = (edge < 3) ? 3 : edge;
		clear();
	}
	
	private void init()
	{
		// Fixed pixel size: anything drawn past 720x1280 is lost, whatever the view's own size.
		bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		canvas = new Canvas();
		canvas.setBitmap(bitmap);
		BGpaint = new Paint(Paint.DITHER_FLAG);
		BGpaint.setStyle(Paint.Style.STROKE);
		BGpaint.setStrokeWidth(1);
		BGpaint.setColor(Color.GRAY);
		BGpaint.setAntiAlias(true);
		PICpaint = new Paint(Paint.DITHER_FLAG);
		PICpaint.setStyle(Paint.Style.STROKE);
		PICpaint.setStrokeWidth(1);
		PICpaint.setColor(Color.BLACK);
		PICpaint.setAntiAlias(true);
		drawBg();
	}
	
	private void drawBg()
	{
		int centerx = Screen.dip2px(context, widthDp) / 2;
		int centery = Screen.dip2px(context, heightDp) / 2;
		// The smaller half-side is the radius so the polygon fits the box; for 200x200 dp at
		// density 2, the center is (200,200) and the radius 200.
		int radius = (centerx > centery) ? centery : centerx;
		double angle = (2 * Math.PI / edge);
		horn = new Point[edge];
		// Vertex 0 sits straight up; the angle falls from pi/2 and y is flipped, so vertices run
		// clockwise on screen: with 4 edges, i=1 gives angle 0, the point (centerx+radius,
		// centery).
		horn[0] = new Point(centerx, centery - radius);
		for(int i = 1; i < edge; i++)
		{
			double _angle = (Math.PI / 2) - (i * angle);
			horn[i] = new Point((int) (centerx + Math.cos(_angle) * radius), (int) (centery - Math.sin(_angle) * radius));
		}
		for(int i = 0; i < edge - 1; i++)
			drawLine(horn[i], horn[i + 1], BGpaint);
		// Closing side from the last vertex back to the first.
		drawLine(horn[edge - 1], horn[0], BGpaint);
		invalidate();
	}
	
	public void setBg(int width, int height)
	{
		widthDp = width;
		heightDp = height;
		clear();
	}
	
	public void drawData(double[] data)
	{
		setEdge(data.length);
		// When data has fewer than 3 values, the padded entries stay 0 and those vertices fall on
		// the center.
		double[] _data = new double[edge];
		for(int i = 0; i < edge; i++)
			_data[i] = 0;
		for(int i = 0; i < data.length; i++)
			_data[i] = data[i];
		int centerx = Screen.dip2px(context, widthDp) / 2;
		int centery = Screen.dip2px(context, heightDp) / 2;
		int radius = (centerx > centery) ? centery : centerx;
		double angle = (2 * Math.PI / edge);
		horn = new Point[edge];
		// Each value scales a vertex's distance from the center. A value of 0 puts it at the
		// center; 1 puts it on the outline.
		horn[0] = new Point(centerx, (int) (centery - radius * _data[0]));
		for(int i = 1; i < edge; i++)
		{
			double _angle = (Math.PI / 2) - (i * angle);
			horn[i] = new Point((int) (centerx + Math.cos(_angle) * radius * _data[i]), (int) (centery - Math.sin(_angle) * radius * _data[i]));
		}
		for(int i = 0; i < edge - 1; i++)
			drawLine(horn[i], horn[i + 1], PICpaint);
		drawLine(horn[edge - 1], horn[0], PICpaint);
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		// The bitmap is drawn at the origin with no scaling.
		canvas.drawBitmap(bitmap, 0, 0, null);
	}
	
	public void drawLine(Point point1, Point point2, Paint paint)
	{
		canvas.drawLine(point1.x, point1.y, point2.x, point2.y, paint);
		invalidate();
	}
	
	public void drawLine(Point point1, Point point2)
	{
		canvas.drawLine(point1.x, point1.y, point2.x, point2.y, PICpaint);
		invalidate();
	}
	
	public void clear()
	{
		// CLEAR mode resets every pixel to transparent, not just to a transparent overlay.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		drawBg();
	}
}
