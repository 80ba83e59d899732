/*
 * Checks CanvasView's polygon outline and data shape by sampling pixels of its private bitmap
 * after each drawing call. Samples map to letters, so a row of points reads as one short string.
 */
package CustomView;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import com.welrora.hybrid.SettingActivity;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CanvasViewTest {
    CanvasView v = new CanvasView(Robolectric.buildActivity(SettingActivity.class).setup().get());

    // '.' clear, 'g' gray outline, 'b' black data line, per point (x,y pairs)
    String px(int... xy) throws Exception {
        // The field is private, so it is read by reflection on every call and a replaced bitmap is
        // seen.
        Field f = CanvasView.class.getDeclaredField("bitmap");
        f.setAccessible(true);
        String out = "";
        for (int i = 0; i < xy.length; i += 2) {
            int c = ((Bitmap) f.get(v)).getPixel(xy[i], xy[i + 1]);
            // Transparent counts as clear. A red channel above 0x40 tells the gray outline from
            // the black data line.
            out += Color.alpha(c) == 0 ? "." : Color.red(c) > 0x40 ? "g" : "b";
        }
        return out;
    }

    @Test
    public void outlineAndDataShape() throws Exception {
        v.setEdge(4);
        // With 4 edges the outline passes through (150,50). The centre and points inside stay
        // clear until data is drawn.
        assertEquals("g..", px(150, 50, 143, 75, 100, 100));
        // Values of 0.5 reach halfway to each vertex, so (125,75) turns black while the outline
        // pixel stays gray.
        v.drawData(new double[] {0.5, 0.5, 0.5, 0.5});
        assertEquals("bg", px(125, 75, 150, 50));
        // clear removes only the data and keeps the outline.
        v.clear();
        assertEquals(".g", px(125, 75, 150, 50));
        v.setBg(100, 200); // taller than wide: the top vertex is one radius above the center
        assertEquals("g.", px(75, 75, 75, 50));
        v.drawData(new double[] {0.5, 0.5, 0.5, 0.5});
        // In the 100x200 background the half-size shape covers (60,85) but not (60,70).
        assertEquals("b.", px(60, 85, 60, 70));
    }

    @Test
    public void fewerThanThreeEdgesMakeATriangle() throws Exception {
        v.setEdge(4);
        // An edge count below 3 gives a triangle even after 4 was set, so the earlier square
        // vertex (150,50) is now clear.
        v.setEdge(1);
        assertEquals("gg.", px(143, 75, 100, 150, 150, 50));
        // A single value of 1 reaches the top vertex at (100,50).
        v.drawData(new double[] {1});
        assertEquals("bg", px(100, 50, 143, 75));
    }
}
