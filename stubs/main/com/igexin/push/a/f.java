// Stand-in for a Getui push SDK config task; this one only holds its owner.
package com.igexin.push.a;

import android.database.sqlite.SQLiteDatabase;

public class f extends com.igexin.a.a.b.e {
    public final a owner;

    public f(a owner) {
        this.owner = owner;
    }

    @Override
    public void a(SQLiteDatabase database) {
    }
}
