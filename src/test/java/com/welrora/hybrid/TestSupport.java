package com.welrora.hybrid;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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

    /** Runs the main looper and waits for every thread started since the last call, until both are quiet. */
    public static void settle() {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread running = null;
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (!known.contains(t) && t.isAlive() && !t.isDaemon() && t.getName().startsWith("Thread-")) {
                    running = t;
                    break;
                }
            }
            if (running == null || System.currentTimeMillis() > deadline) {
                known.addAll(Thread.getAllStackTraces().keySet());
                return;
            }
            try {
                running.join(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
