/*
 * Draws red, green or custom-paint line segments into a fixed 720x1280 off-screen bitmap and shows
 * that bitmap at the view's top-left on every draw. Each drawing call paints into the bitmap and
 * then invalidates the view, so strokes build up until clear wipes them. Points outside the bitmap
 * are clipped, and the bitmap is not scaled to the view's size.
 */
package CustomView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class Wiring extends RelativeLayout
{
    private Bitmap bitmap;
    private Canvas canvas;
    private Paint Gpaint;
    private Paint Rpaint;

    public Wiring(Context context) {
        super(context);
        init();
    }

    public Wiring(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Wiring(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // A ViewGroup skips onDraw by default; without this call the bitmap would never appear.
        setWillNotDraw(false);
        bitmap = Bitmap.createBitmap(720,1280, Bitmap.Config.ARGB_8888);
        canvas = new Canvas();
        canvas.setBitmap(bitmap);
        
        Gpaint = new Paint(Paint.DITHER_FLAG);
        Gpaint.setStyle(Paint.Style.STROKE);
        Gpaint.setStrokeWidth(5);
        Gpaint.setColor(Color.GREEN);
        Gpaint.setAntiAlias(true);
        
        Rpaint = new Paint(Paint.DITHER_FLAG);
        Rpaint.setStyle(Paint.Style.STROKE);
        Rpaint.setStrokeWidth(5);
        Rpaint.setColor(Color.RED);
        Rpaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The persistent bitmap holds every stroke, so a redraw only copies it and repeats no
        // lines.
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    /**
     * Draws with the caller's paint. drawG and drawR do the same with the fixed 5-px anti-aliased
     * green or red stroke.
     */
    public void drawLine(Point start, Point end,Paint paint)
    {
    	canvas.drawLine(start.x, start.y, end.x, end.y, paint);
    	invalidate();
    }
    
    public void drawG(Point start, Point end)
    {
    	canvas.drawLine(start.x, start.y, end.x, end.y, Gpaint);
    	invalidate();
    }
    
    public void drawR(Point start, Point end)
    {
    	canvas.drawLine(start.x, start.y, end.x, end.y, Rpaint);
    	invalidate();
    }
    
    public void clear()
    {
    	// CLEAR mode sets every pixel to fully transparent, so the layout's background and
    	// children show through again.
    	canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    	invalidate();
    }
}
