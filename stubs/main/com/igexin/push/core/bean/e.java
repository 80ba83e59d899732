// Stand-in for the Getui push SDK's ext entry: an id and the ext file's name.
package com.igexin.push.core.bean;

public class e {
    private final int id;
    private final String name;

    public e(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int a() {
        return id;
    }

    public String c() {
        return name;
    }
}
