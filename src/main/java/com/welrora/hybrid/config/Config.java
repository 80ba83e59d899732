/*
 * Every address is built from HOST. Home entries come from HOME_PAGES by index as HOST +
 * h5/<name>.html, and the fixed getters pick indices from that table. needReload and inPage
 * compare a full address exactly against these built strings, so a query string, fragment or
 * different scheme makes a page count as an inner page.
 */
package com.welrora.hybrid.config;

import android.content.Context;

/**
 * H5页面的地址：首页各入口、扫码回调和图片上传。
 */
public class Config {
    private static final String HOST = "http://api.app.example/";

    /**
     * 0 我的账户, 1..10 首页各入口（2 个人中心, 7 最新活动, 8 组织, 10 新闻）。
     */
    private static final String[] HOME_PAGES = {"myaccount", "notice", "personal", "article", "album", "task",
            "branch", "activity", "organization", "message", "news"};

    /**
     * 需要加载两次的页面。
     */
    private static final String[] RELOAD_PAGES = {HOST + "h5/personal.html"};

    public static String getHomeUrl(Context context, int i) {
        // Index 3 gives HOST + h5/article.html. An index outside 0..10 throws
        // ArrayIndexOutOfBoundsException, and null is accepted for context, as the getters below
        // pass it.
        return HOST + "h5/" + HOME_PAGES[i] + ".html";
    }

    public static String getMYACCOUNT() {
        return getHomeUrl(null, 0);
    }

    public static String getACTIVITY() {
        return getHomeUrl(null, 7);
    }

    public static String getFIND() {
        return getHomeUrl(null, 8);
    }

    public static String getNews() {
        return getHomeUrl(null, 10);
    }

    public static String getHOME() {
        return HOST;
    }

    public static String getCALLBACK() {
        // The target is appended right after url=, so a caller must encode it if it has its own
        // query.
        return HOST + "h5/callback.html?url=";
    }

    public static String PostImageDate() {
        return HOST + "upload.php";
    }

    public static boolean needReload(String url) {
        for (String page : RELOAD_PAGES) {
            // Uses exact string equality, so a trailing slash or a query makes the result false.
            if (page.equals(url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 内页：不是首页的任一入口页。
     */
    public static boolean inPage(Context context, String url) {
        // Checks all eleven home addresses, including index 0.
        for (int i = 0; i < HOME_PAGES.length; i++) {
            if (getHomeUrl(context, i).equals(url)) {
                return false;
            }
        }
        return true;
    }
}
