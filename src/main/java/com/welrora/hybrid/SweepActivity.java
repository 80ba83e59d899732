/*
 * Opens the camera once the preview surface exists, receives every preview frame through
 * onPreviewFrame, and runs ZXing's QR reader on its luminance data. The first successful decode
 * stores the text in the shared MyApplication, releases the camera and finishes. release is called
 * from onPause, from surfaceDestroyed and after a hit, and its null check makes repeated calls
 * harmless.
 */
package com.welrora.hybrid;

import Basic.Out;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.welrora.swApp.R;

import java.io.IOException;

/*
 * 介绍：扫码界面，相机预览帧中识别出二维码后把内容交给MyApplication并关闭
 */
public class SweepActivity extends CustomActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Non-null only between a successful surfaceCreated and the next release.
     */
    private Camera camera;
    /**
     * One reader is reused for all frames and reset after each attempt.
     */
    private QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);
        SurfaceView preview = (SurfaceView) findViewById(R.id.preview_view);
        // The camera opens in surfaceCreated rather than here, because setPreviewDisplay needs a
        // ready surface.
        preview.getHolder().addCallback(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        release();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open throws RuntimeException when the camera is in use or cannot be opened;
            // that case is caught below.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException e) {
            // Either failure only shows a toast, and the activity stays open without a preview.
            Out.showToast(this, "无法打开相机");
        } catch (RuntimeException e) {
            Out.showToast(this, "无法打开相机");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        release();
    }

    // 每一帧预览画面都尝试识别二维码
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames use the preview format, NV21 by default, whose first width*height bytes are the
        // luminance plane that PlanarYUVLuminanceSource reads.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The crop covers the whole frame, and the image is not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width,
                size.height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            // Only the decoded text is kept, for later reads from MyApplication once this activity
            // closes.
            myApp.setUrlResult(result.getText());
            // Released before finish, so no more frames arrive in a finishing activity.
            release();
            finish();
        } catch (ReaderException e) {
            // 这一帧里没有可识别的二维码
        } finally {
            // reset clears the reader's state after every attempt, whether a code was found or
            // not.
            reader.reset();
        }
    }

    private void release() {
        if (camera != null) {
            // The callback is cleared first, so no frame is delivered after the preview stops.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
