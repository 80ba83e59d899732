package com.welrora.hybrid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.welrora.swApp.R;

import java.lang.management.ManagementFactory;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import standin.StandInServer;

/** What the tests share: the stand-in server as the JVM's proxy, and running the app's threads to their end. */
public class TestSupport {
    private static final Set<Thread> known = new HashSet<Thread>();

    public static void useServer() {
        StandInServer.useAsProxy();
        settle();
    }

    /** Runs the main looper and waits for every thread started since the last call, until no thread starts and both are quiet. */
    public static void settle() {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            long started = ManagementFactory.getThreadMXBean().getTotalStartedThreadCount();
            Thread running = newThread();
            shadowOf(Looper.getMainLooper()).idle();
            if (running == null && started == ManagementFactory.getThreadMXBean().getTotalStartedThreadCount()
                    || System.currentTimeMillis() > deadline) {
                known.addAll(Thread.getAllStackTraces().keySet());
                return;
            }
            if (running != null) {
                try {
                    running.join(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    private static Thread newThread() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!known.contains(t) && t.isAlive() && !t.isDaemon() && t.getName().startsWith("Thread-")) {
                return t;
            }
        }
        return null;
    }

    /** MainActivity's page i: putbody's i-th layout holds its WebView. */
    public static WebView webView(Activity main, int i) {
        return (WebView) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.putbody)).getChildAt(i)).getChildAt(0);
    }

    /** Calls a JS bridge method by reflection, as a page's script does. */
    public static Object call(Object bridge, String name, Object... args) throws Exception {
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(bridge, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
