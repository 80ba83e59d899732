/*
 * Serves as the process-wide holder that activities reach by casting getApplication(). The two
 * strings start empty, and lat and lng start at 0.0. onCreate initializes the iFlytek speech SDK
 * with the app id resource before any activity is created.
 */
package com.welrora.hybrid.config;

import android.app.Application;

import com.iflytek.cloud.SpeechUtility;
import com.welrora.swApp.R;

/**
 * 全局状态：扫码结果、推送消息地址和当前位置。
 */
public class MyApplication extends Application {
    private String urlResult = "";// 扫码结果
    private String msgUrl = "";// 推送消息要打开的地址
    /**
     * Both stay 0.0 until set, so 0,0 cannot be told apart from no location at all.
     */
    private double lat, lng;

    @Override
    public void onCreate() {
        super.onCreate();
        // The SDK is configured with a parameter string of the form appid=<value of
        // R.string.app_id>.
        SpeechUtility.createUtility(this, "appid=" + getString(R.string.app_id));
    }

    public String getUrlResult() {
        return urlResult;
    }

    public void setUrlResult(String urlResult) {
        this.urlResult = urlResult;
    }

    public String getMsgUrl() {
        return msgUrl;
    }

    public void setMsgUrl(String msgUrl) {
        this.msgUrl = msgUrl;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
