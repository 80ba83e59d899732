/*
 * Unlike ShareSDK's OnekeyShare, which shows its own grid of platforms, show here only opens
 * Android's plain-text share chooser; the image URL, comment, notification, silent, dialog and SSO
 * settings are stored but never used.
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.HashMap;

/** Stand-in for ShareSDK OnekeyShare (not served by any registry): shares plain text through Android's share sheet. */
public class OnekeyShare {

    /** The only share target here: Android's share sheet for plain text, named by its MIME type. */
    public static final String PLATFORM_TEXT = "text/plain";

    private int notificationIcon;
    private String notificationTitle;
    private String title;
    private String text;
    private String imageUrl;
    private String comment;
    private boolean silent;
    private boolean dialogMode;
    private boolean ssoDisabled;
    private ShareContentCustomizeCallback callback;
    private View editPageBackground;

    public void setNotification(int icon, String title) {
        notificationIcon = icon;
        notificationTitle = title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setDialogMode() {
        dialogMode = true;
    }

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.callback = callback;
    }

    public void setEditPageBackground(View background) {
        editPageBackground = background;
    }

    public void show(Context context) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("title", title);
        params.put("text", text);
        params.put("imageUrl", imageUrl);
        if (callback != null) {
            callback.onShare(PLATFORM_TEXT, params);
        }
        Object shareText = params.get("text");
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TITLE, title);
        send.putExtra(Intent.EXTRA_TEXT, shareText == null ? null : shareText.toString());
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
