// Stand-in for the Getui push SDK's persisted-state helper: records the SDK version into
// com.igexin.push.core.g.P and keeps a time value.
package com.igexin.push.core.c;

public class f {
    private static f instance;

    private long time;

    public static synchronized f a() {
        if (instance == null) {
            instance = new f();
        }
        return instance;
    }

    public void a(String version) {
        com.igexin.push.core.g.P = version;
    }

    public void f(long time) {
        this.time = time;
    }

    public long g() {
        return time;
    }
}
