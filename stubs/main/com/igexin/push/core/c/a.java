// Stand-in for the Getui push SDK's config-database callback interface.
package com.igexin.push.core.c;

import android.database.sqlite.SQLiteDatabase;

public interface a {
    void a(SQLiteDatabase database);

    void b(SQLiteDatabase database);

    void c(SQLiteDatabase database);
}
