// Stand-in for the Getui push SDK's ext config: the ext entries by id.
package com.igexin.push.core.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class f {
    private final Map<Integer, e> entries = new LinkedHashMap<Integer, e>();

    public Map<Integer, e> b() {
        return entries;
    }
}
