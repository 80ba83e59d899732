// Stand-in for the Getui push SDK's task base class: a task that runs against the config database.
package com.igexin.a.a.b;

import android.database.sqlite.SQLiteDatabase;

public abstract class e {
    public abstract void a(SQLiteDatabase database);
}
