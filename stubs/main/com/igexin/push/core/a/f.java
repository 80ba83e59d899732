// Stand-in for the Getui push SDK's ext config parser.
// Reads {"extensions":[{"id":1,"name":"ext1.jar"}, ...]}; a missing array gives an empty map.
package com.igexin.push.core.a;

import org.json.JSONArray;
import org.json.JSONObject;

public class f {
    private static f instance;

    public static synchronized f a() {
        if (instance == null) {
            instance = new f();
        }
        return instance;
    }

    public com.igexin.push.core.bean.f a(JSONObject json) {
        com.igexin.push.core.bean.f config = new com.igexin.push.core.bean.f();
        JSONArray list = json == null ? null : json.optJSONArray("extensions");
        if (list == null) {
            return config;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item == null) {
                continue;
            }
            int id = item.optInt("id");
            String name = item.optString("name", null);
            config.b().put(Integer.valueOf(id), new com.igexin.push.core.bean.e(id, name));
        }
        return config;
    }
}
