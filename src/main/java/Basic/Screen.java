/*
 * Reads screen size and density from the context's DisplayMetrics and converts between pixels and
 * dp. rate maps a value from a 320-pixel-wide design onto the actual screen width.
 */
package Basic;

import android.content.Context;
import android.util.DisplayMetrics;

public class Screen{
    //屏幕的一边，同时给出像素和dp
    public static class Size{
        public int px;
        public int dp;
        
        Size(int px, float density){
            this.px = px;
            // Adding 0.5 before truncating rounds to the nearest value. For example, 1080 px at
            // density 3.0 gives 360 dp, and 1081 px at 2.0 gives 541.
            this.dp = (int) (px / density + 0.5f);
        }
    }
    
    public static Size width(Context context){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Size(dm.widthPixels, dm.density);
    }
    
    public static Size height(Context context){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Size(dm.heightPixels, dm.density);
    }
    
    //dp转像素
    public static int dip2px(Context context, float dp){
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
    
    //按320像素宽的设计稿换算到本屏幕
    public static int rate(Context context, int n){
        // Multiplying before dividing keeps integer precision. For example, n=100 on a 720 px wide
        // screen gives 100*720/320 = 225.
        return n * width(context).px / 320;
    }
}
