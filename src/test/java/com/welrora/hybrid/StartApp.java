/*
 * Starts the app as the launcher would under Robolectric: it routes traffic through StandInServer,
 * resolves the package's launcher intent to its activity class, drives that activity through
 * setup, lets its threads and main looper settle, then draws the window into a PNG under target.
 */
package com.welrora.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app as Android does: the stand-in server as its host, then the manifest's launcher activity; saves its window. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        TestSupport.useServer();
        Context context = RuntimeEnvironment.getApplication();
        // This is null if the manifest declares no launcher activity, in which case the next line
        // throws and the test fails.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        TestSupport.settle();
        View window = activity.getWindow().getDecorView();
        // Setup left the window visible and laid out, so its size is non-zero, and NATIVE graphics
        // mode makes the draw produce real pixels.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        File png = new File("target/start.png");
        FileOutputStream out = new FileOutputStream(png);
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Started " + activity.getClass().getName() + " under " + context.getClass().getName()
                + "; window saved to " + png.getAbsolutePath());
    }
}
