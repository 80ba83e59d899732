// Stand-in for a Getui push SDK config task; this one only holds its owner.
package com.igexin.push.a;

import android.database.sqlite.SQLiteDatabase;

public class g extends com.igexin.a.a.b.e {
    public final a owner;

    public g(a owner) {
        this.owner = owner;
    }

    @Override
    public void a(SQLiteDatabase database) {
    }
}
