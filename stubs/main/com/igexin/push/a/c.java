// Stand-in for a Getui push SDK config task; this one saves the config (runs owner.c).
package com.igexin.push.a;

import android.database.sqlite.SQLiteDatabase;

public class c extends com.igexin.a.a.b.e {
    public final a owner;

    public c(a owner) {
        this.owner = owner;
    }

    @Override
    public void a(SQLiteDatabase database) {
        owner.c(database);
    }
}
