// Stand-in for the Getui push SDK's static config holder; every field starts as null.
package com.igexin.push.a;

public class j {
    public static Integer e;
    public static Integer f;
    public static Long g;
    public static Integer h;
    public static Integer i;
    public static Boolean j;
    public static Boolean k;
    public static Boolean l_2;
    public static Boolean m;
    public static Boolean n;
    public static Boolean o;
    public static Boolean p;
    public static Boolean q;
    public static Boolean r;
    public static Boolean s;
    public static Long t;
    public static Boolean u;
    public static Boolean v;
    public static Boolean w;
    public static com.igexin.push.core.bean.f x;
}
