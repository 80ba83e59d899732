// Stand-in for the Getui push SDK's task scheduler. Unlike the real one, it runs each task
// synchronously on the calling thread; the two flags passed with a task are ignored.
package com.igexin.a.a.b;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class d {
    private static d instance;

    private SQLiteDatabase database;
    private final List<e> tasks = new ArrayList<e>();

    public static synchronized d c() {
        if (instance == null) {
            instance = new d();
        }
        return instance;
    }

    // Sets the config database the tasks run on.
    public void a(SQLiteDatabase database) {
        this.database = database;
    }

    // Records the task and runs it at once; b1 and b2 are ignored.
    public boolean a(e task, boolean b1, boolean b2) {
        tasks.add(task);
        task.a(database);
        return true;
    }

    // The tasks handed over so far, oldest first.
    public List<e> b() {
        return tasks;
    }
}
