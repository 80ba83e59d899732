// Stand-in for a Getui push SDK config task; this one only holds its owner.
package com.igexin.push.a;

import android.database.sqlite.SQLiteDatabase;

public class d extends com.igexin.a.a.b.e {
    public final a owner;

    public d(a owner) {
        this.owner = owner;
    }

    @Override
    public void a(SQLiteDatabase database) {
    }
}
