/*
 * Replaces a view's layout params with new LinearLayout or RelativeLayout params built from a size
 * plus a weight, rules or margins. Each call discards whatever params the view had, so margins or
 * rules set earlier are lost. The params type should match the layout that actually contains the
 * view.
 */
package Basic;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class Layout{
    //LinearLayout中的宽、高和权重
    public static void setLinearLayout(View view, int width, int height, float weight){
        // Width and height take pixel sizes or MATCH_PARENT/WRAP_CONTENT. With a weight above 0,
        // the parent shares its leftover space in proportion to the weights.
        view.setLayoutParams(new LinearLayout.LayoutParams(width, height, weight));
    }
    
    //RelativeLayout中的宽、高
    public static void setRelativeLayout(View view, int width, int height){
        view.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
    }
    
    //RelativeLayout中的宽、高和对齐规则
    public static void setRelativeLayout(View view, int width, int height, int[] rules){
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        // addRule(int) suits only rules without an anchor, such as ALIGN_PARENT_RIGHT or
        // CENTER_IN_PARENT, not rules that need another view's id.
        for(int rule : rules){
            lp.addRule(rule);
        }
        view.setLayoutParams(lp);
    }
    
    //RelativeLayout中的宽、高和外边距
    public static void setRelativeLayout(View view, int width, int height, int left, int top, int right, int bottom){
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.setMargins(left, top, right, bottom);
        view.setLayoutParams(lp);
    }
}
