/*
 * Exercises a.a() saving j's static fields to an in-memory SQLite table config as id/value rows,
 * loading them back, and queuing tasks on d.c(). Shared static state (j's fields, g.P, g.ac,
 * d.c()'s queue and its database) is captured in field initialisers and restored after each test.
 * rows() and put() read and write the table directly, so stored text can be checked or prepared.
 */
package com.igexin.push.a;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.igexin.a.a.b.d;
import com.igexin.push.core.g;
import java.io.File;
import java.lang.reflect.Field;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
	/**
	 * create(null) makes an in-memory database that disappears on close.
	 */
	SQLiteDatabase db = SQLiteDatabase.create(null);
	String version = g.P, ac = g.ac;
	/**
	 * The queue size at start, so that only the tasks this test adds are inspected and then
	 * removed.
	 */
	int n = d.c().b().size();

	@Before public void open() throws Exception {
		clear();
		// A fixed version, so the version-change test has a known value to differ from.
		g.P = "2.2.5.2";
		// value has no declared type, so any bound object is kept. rows() reads every value back
		// as a string.
		db.execSQL("create table config(id INTEGER PRIMARY KEY, value)");
	}

	@After public void close() throws Exception {
		clear();
		g.P = version;
		g.ac = ac;
		d.c().a((SQLiteDatabase) null);
		// Removes only the tasks added during this test.
		d.c().b().subList(n, d.c().b().size()).clear();
		db.close();
	}

	static void clear() throws Exception {
		// set(null, null) throws on primitive fields, so this needs every public static field of j
		// to be an object type.
		for (Field f : j.class.getFields()) f.set(null, null);
	}

	String rows() {
		String s = "";
		Cursor c = db.rawQuery("select id, value from config", null);
		while (c.moveToNext()) s += c.getInt(0) + "=" + c.getString(1) + " ";
		c.close();
		return s.trim();
	}

	void put(int id, Object value) {
		// replace into overwrites any existing row with the same id.
		db.execSQL("replace into config values(?, ?)", new Object[] {id, value});
	}

	// c writes ids 1..19 of j as text; b reads them back
	@Test public void savesAndLoadsConfig() throws Exception {
		j.e = 5; j.g = 7L; j.j = true; j.l_2 = false; j.t = 9L; j.h = 3; j.w = true;
		a.a().c(db);
		// Unset fields are stored as the text null. Numbers and booleans are stored in their
		// string forms.
		assertEquals("1=5 2=null 3=7 4=true 5=null 6=false 7=null 8=null 9=null 10=null 11=null 12=9 13=null"
				+ " 14=null 15=3 16=null 17=null 18=null 19=true", rows());
		clear();
		a.a().b(db);
		// After the fields are cleared, loading restores every value set above, and unset ones
		// stay null.
		assertEquals("5 null 7 true false 9 3 true null", j.e + " " + j.f + " " + j.g + " " + j.j + " " + j.l_2 + " "
				+ j.t + " " + j.h + " " + j.w + " " + j.k);
	}

	// row 20 is deciphered into j.x; a new SDK version deletes the ext files and is recorded
	@Test public void versionChangeDeletesExtFiles() throws Exception {
		g.ac = RuntimeEnvironment.getApplication().getFilesDir().getPath();
		File ext = new File(g.ac, "ext1.jar");
		ext.createNewFile();
		// Row 20 holds bytes produced by com.igexin.a.a.a.a.a with key g.D. After loading, j.x
		// lists extension 4 as ext1.jar.
		put(20, com.igexin.a.a.a.a.a("{'extensions':[{'id':4,'name':'ext1.jar'}]}".getBytes(), g.D));
		a.a().b(db);
		assertEquals("ext1.jar", j.x.b().get(4).c());
		assertTrue(ext.exists());
		g.P = "2.2.5.1";
		a.a().b(db);
		assertFalse(ext.exists());
		assertEquals("2.2.5.2", g.P);
	}

	// b()..g() hand their tasks to the scheduler, which runs c and b on its database
	@Test public void tasksGoToScheduler() {
		// Giving d.c() the database lets the queued tasks run against it.
		d.c().a(db);
		j.e = 8;
		a.a().c();
		put(1, "6");
		a.a().b();
		a.a().d();
		a.a().e();
		a.a().f();
		a.a().g();
		String kinds = "";
		// The six new tasks spell cbdefg, one for each call in order. Row 1 reads 6 rather than 8,
		// so c's task wrote before put. b's task then loaded that 6 into j.e.
		for (Object t : d.c().b().subList(n, n + 6)) kinds += t.getClass().getSimpleName();
		assertEquals("cbdefg 6", kinds + " " + j.e);
		assertTrue(rows().startsWith("1=6 2=null"));
	}

	// "null" clears ids 1..3 and leaves later ids; a bad value stops loading there
	@Test public void nullAndBadRows() {
		j.f = 1; j.k = true; j.i = 2;
		// j.f goes from 1 to null, while j.k stays true and j.i stays 2.
		put(2, "null");
		put(5, "null");
		put(16, "null");
		a.a().b(db);
		assertEquals("null true 2", j.f + " " + j.k + " " + j.i);
		// x at id 3 cannot be parsed. Id 1 still loads as 4, but id 4's true never reaches j.j,
		// which stays null from the cleared fields.
		put(3, "x");
		put(4, "true");
		put(1, "4");
		a.a().b(db);
		assertEquals("4 null", j.e + " " + j.j);
	}
}
