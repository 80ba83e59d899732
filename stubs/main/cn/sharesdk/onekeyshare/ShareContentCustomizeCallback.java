package cn.sharesdk.onekeyshare;

import java.util.HashMap;

/** Stand-in for ShareSDK OnekeyShare's customize callback (not served by any registry): paramsToShare holds "title", "text", "imageUrl". */
public interface ShareContentCustomizeCallback {
    void onShare(String platform, HashMap<String, Object> paramsToShare);
}
