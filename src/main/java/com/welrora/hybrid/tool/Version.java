/*
 * Holds one release entry parsed from JSON: version number and size as strings, and a description
 * list parsed from a string field that holds a JSON array.
 */
package com.welrora.hybrid.tool;

import Basic.Json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Version
{
	public String num, size;
	public List<String> desc;

	public Version(JSONObject item)
	{
		num = Json.getString(item, "version");
		size = Json.getString(item, "size");
		desc = new ArrayList<String>();
		String d = Json.getString(item, "desc");
		// If desc is not a valid JSON array, the list stays empty while num and size are still
		// kept.
		try
		{
			JSONArray descList = new JSONArray(d);
			for (int i = 0; i < descList.length(); i++)
			{
				desc.add(descList.get(i).toString());
			}

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

}
