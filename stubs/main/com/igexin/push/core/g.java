// Stand-in for the Getui push SDK's global state: cipher key, recorded SDK version, ext folder.
package com.igexin.push.core;

public class g {
    public static String D = "getui-standin-key";
    public static String P;
    public static String ac;
}
