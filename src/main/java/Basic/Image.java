/*
 * Decodes and reshapes Bitmaps with BitmapFactory. getBitmap loads from a resource id, a local
 * file path, or an http/https address fetched through Data.open. scalePicture first reads only the
 * file's bounds, picks a power-of-two sample size, and then scales the decoded bitmap down to fit.
 * rotateBitmapByDegree turns a bitmap with a Matrix. File and network failures give null rather
 * than an exception.
 */
package Basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class Image{
    //网络地址(http/https)或本地路径的图片，按sample缩小解码，失败时为null
    public static Bitmap getBitmap(Context context, String url, int sample){
        if(url == null){
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize shrinks each side by about this factor; for example, 2 decodes a 2000x1000
        // image as 1000x500.
        options.inSampleSize = sample;
        if(!url.startsWith("http://") && !url.startsWith("https://")){
            return BitmapFactory.decodeFile(url, options);
        }
        try{
            HttpURLConnection conn = Data.open(url);
            try{
                InputStream is = conn.getInputStream();
                // decodeStream returns null if the bytes are not an image, and that null is passed
                // on.
                Bitmap bm = BitmapFactory.decodeStream(is, null, options);
                is.close();
                return bm;
            }finally{
                conn.disconnect();
            }
        }catch(IOException e){
            e.printStackTrace();
            return null;
        }
    }
    
    //资源图片
    public static Bitmap getBitmap(Context context, int id){
        return BitmapFactory.decodeResource(context.getResources(), id);
    }
    
    //把图片文件缩小到不超过width*height(保持比例)
    public static Bitmap scalePicture(String path, int width, int height){
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels are
        // allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A missing or unreadable file leaves the bounds non-positive, so null is returned before
        // any real decode.
        if(options.outWidth <= 0 || options.outHeight <= 0){
            return null;
        }
        int sample = 1;
        // Doubles the sample while the halved image would still cover the target on both sides.
        // For a 4000x3000 file and a 500x500 target: 2000x1500 passes, 1000x750 passes, then
        // 500x375 fails on height, so sample ends at 4.
        while(options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height){
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bm = BitmapFactory.decodeFile(path, options);
        if(bm == null){
            return null;
        }
        // The smaller of the two ratios makes both sides fit while keeping the aspect ratio.
        // Continuing the example, the decoded 1000x750 gives min(0.5, 0.667) = 0.5, so the result
        // is 500x375.
        float scale = Math.min((float) width / bm.getWidth(), (float) height / bm.getHeight());
        // A bitmap already within the target is returned as decoded; images are never enlarged.
        if(scale >= 1){
            return bm;
        }
        // Math.max(1, ...) keeps each side at least one pixel when a very thin image rounds to
        // zero.
        return Bitmap.createScaledBitmap(bm, Math.max(1, Math.round(bm.getWidth() * scale)), Math.max(1, Math.round(bm.getHeight() * scale)), true);
    }
    
    //按角度旋转图片
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree){
        // Any multiple of 360, including 0 and -360, means no turn, so the same bitmap instance is
        // returned instead of a copy.
        if(degree % 360 == 0){
            return bm;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // createBitmap applies the matrix and sizes the new bitmap to the rotated bounds, so 90 or
        // 270 swaps width and height.
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
    }
}
