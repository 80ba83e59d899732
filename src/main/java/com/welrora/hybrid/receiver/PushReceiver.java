/*
 * When a notification is tapped, reads the url field from the custom JSON content and stores it in
 * MyApplication as msgUrl. It then starts MainActivity with the news page address as its url
 * extra.
 */
package com.welrora.hybrid.receiver;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.welrora.hybrid.MainActivity;
import com.welrora.hybrid.config.Config;
import com.welrora.hybrid.config.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度云推送：点击通知时打开订阅号消息，并在第二页加载通知自定义内容里的url。
 */
public class PushReceiver extends PushMessageReceiver {
    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {
        try {
            // optString gives an empty string when the key is absent. Invalid JSON skips the
            // store, so the previous msgUrl stays.
            String url = customContentString == null ? "" : new JSONObject(customContentString).optString("url");
            ((MyApplication) context.getApplicationContext()).setMsgUrl(url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(context, MainActivity.class).putExtra("url", Config.getNews());
        // NEW_TASK is needed because the receiver's context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
