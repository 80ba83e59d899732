// Stand-in for a Getui push SDK config task; this one reloads the config (runs owner.b).
package com.igexin.push.a;

import android.database.sqlite.SQLiteDatabase;

public class b extends com.igexin.a.a.b.e {
    public final a owner;

    public b(a owner) {
        this.owner = owner;
    }

    @Override
    public void a(SQLiteDatabase database) {
        owner.b(database);
    }
}
