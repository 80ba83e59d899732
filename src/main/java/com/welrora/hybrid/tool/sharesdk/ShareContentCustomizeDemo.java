/*
 * The one-key share flow calls this once for each target platform before sending. It may rewrite
 * the parameter map in place.
 */
package com.welrora.hybrid.tool.sharesdk;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import java.util.HashMap;

/**
 * 分享内容定制：纯文本平台带不了图片，把图片地址接在文字后面。
 */
public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback
{
	@Override
	public void onShare(final String platform, final HashMap<String, Object> paramsToShare)
	{
		Object imageUrl = paramsToShare.get("imageUrl");
		// Only the text-only platform with a non-empty imageUrl is changed. For example, text hi
		// with imageUrl u becomes text "hi u", and the imageUrl key is removed.
		if (OnekeyShare.PLATFORM_TEXT.equals(platform) && imageUrl != null && !imageUrl.toString().equals(""))
		{
			paramsToShare.put("text", paramsToShare.get("text") + " " + imageUrl);
			paramsToShare.remove("imageUrl");
		}
	}
}
