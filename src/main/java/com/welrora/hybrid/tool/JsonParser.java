/*
 * Turns one speech-dictation result in JSON into plain text by joining, in order, the first
 * candidate word of each segment.
 */
package com.welrora.hybrid.tool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser
{
	// 讯飞听写结果：把ws[].cw[0].w依次拼起来，JSON有误时为""
	public static String parseIatResult(final String json)
	{
		StringBuilder ret = new StringBuilder();
		try
		{
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++)
			{
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				// Only candidate 0 of each cw array is used. For example,
				// ws=[{cw:[{w:'你'}]},{cw:[{w:'好'}]}] gives 你好.
				ret.append(items.getJSONObject(0).getString("w"));
			}
		}
		catch (JSONException e)
		{
			// Any malformed part, including an empty cw array, throws away the words already
			// joined and returns the empty string.
			return "";
		}
		return ret.toString();
	}
}
