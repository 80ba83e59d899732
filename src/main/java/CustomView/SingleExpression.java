/*
 * Builds a grid of emoticon icons, seven per row, and wires each filled cell to insert a "[/n]"
 * token into an EditText at the cursor. The number of rows is the icon count divided by seven,
 * rounded up. Cells past the last icon show the block image and have no click action. init fills
 * the layout and returns this, so it can be chained after construction.
 */
package CustomView;

import Basic.Image;
import Basic.Layout;
import Basic.Screen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

@SuppressLint("NewApi")
public class SingleExpression extends LinearLayout {
	private Context context;
	public SingleExpression(Context context) {
		super(context);
		this.context = context;
	}

	public SingleExpression(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public SingleExpression(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	public SingleExpression init(final int[] icons,int block,final EditText fet)
	{
		setOrientation(VERTICAL);
		// For example, 10 icons give 1 + 1 = 2 rows and 14 icons give exactly 2.
		int lines = icons.length/7+(icons.length%7==0?0:1);				//根据图标个数计算有几行
		for(int i=0;i<lines;i++)
		{
			LinearLayout ll = new LinearLayout(context);
			ll.setOrientation(HORIZONTAL);
			Layout.setLinearLayout(ll,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,1.0F);
			for(int j=0;j<7;j++)
			{
				RelativeLayout rl = new RelativeLayout(context);
				Layout.setLinearLayout(rl, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0F);
				ImageView iv = new ImageView(context);
				Layout.setRelativeLayout(iv, Screen.dip2px(context,40.0F), Screen.dip2px(context,40.0F), 
						new int[]{RelativeLayout.CENTER_IN_PARENT});
				// The index runs row by row, so row 1, column 2 is icon 9, and the token it
				// inserts is index + 1, which is 1-based.
				final int index = i*7+j;
				if(index<icons.length)
				{
					iv.setImageBitmap(Image.getBitmap(context, icons[index]));
					rl.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							int num = fet.getSelectionStart();
							String s = fet.getText().toString();
							fet.setText(s.substring(0,num)+"[/"+(index+1)+"]"+s.substring(num,s.length()));
							// For example, with "ab", cursor 1 and icon index 2, the text becomes
							// "a[/3]b" of length 6, and 6 - (2 - 1) = 5 puts the cursor just after
							// the "]".
							fet.setSelection(fet.length()-(s.length()-num));	//光标留在插入的图标之后
						}});
				}
				else
				{
					iv.setImageBitmap(Image.getBitmap(context, block));
				}
				rl.addView(iv);
				ll.addView(rl);
			}
			addView(ll);
		}
		return this;
	}
	
}
