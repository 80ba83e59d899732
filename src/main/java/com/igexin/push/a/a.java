/*
 * Saves configuration values as rows of a config table keyed by small integer ids, and loads them
 * back into fields of j. c(SQLiteDatabase) writes ids 1 to 19 as text. b(SQLiteDatabase) reads the
 * rows in id order, parses each one according to its id, and decrypts row 20 from a blob into j.x.
 * After loading, if the stored version string in g.P differs from the literal one, files named by
 * the entries of j.x are deleted and the literal version is passed on. One shared instance comes
 * from a(), and the no-argument methods b through g pass helper objects built around it to
 * com.igexin.a.a.b.d.c().
 */
package com.igexin.push.a;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Iterator;

import org.json.JSONObject;

public class a implements com.igexin.push.core.c.a {
   /**
    * Created on the first call to a() and returned on every later call.
    */
   private static a a_3;

   public static a a() {
      if(a_3 == null) {
         a_3 = new a();
      }

      return a_3;
   }

   /**
    * database.replace issues an INSERT OR REPLACE, so a row that conflicts on a unique column is
    * replaced rather than duplicated.
    */
   private void a(SQLiteDatabase database, int id, String value) {
      ContentValues values = new ContentValues();
      values.put("id", Integer.valueOf(id));
      values.put("value", value);
      database.replace("config", null, values);
   }

   /**
    * Stores the value as a blob, which is the form b(SQLiteDatabase) reads for id 20 through
    * getBlob.
    */
   private void a(SQLiteDatabase database, int id, byte[] value) {
      ContentValues values = new ContentValues();
      values.put("id", Integer.valueOf(id));
      values.put("value", value);
      database.replace("config", null, values);
   }

   /**
    * Empty, so calling it leaves the database unchanged.
    */
   @Override
   public void a(SQLiteDatabase database) {
   }

   /**
    * b, c, d, e and f each pass a new helper built around this instance to the same call with
    * flags false, true, while g passes true, false.
    */
   public void b() {
      com.igexin.a.a.b.d.c().a(new b(this), false, true);
   }

   // Reads every stored config row back into j; row 20 holds an encrypted JSON blob.
   @Override
   public void b(SQLiteDatabase database) {
      Cursor cursor = null;

      try {
         cursor = database.rawQuery("select id, value from config order by id", null);
         if(cursor != null) {
            while(cursor.moveToNext()) {
               int id = cursor.getInt(0);
               byte[] blob;
               String value;
               // Only id 20 is read as a blob and every other id as text. A text column holding
               // SQL NULL gives a null value, and the equals call below then throws into the
               // catch.
               if(id == 20) {
                  blob = cursor.getBlob(1);
                  value = null;
               } else {
                  value = cursor.getString(1);
                  blob = null;
               }

               switch(id) {
               case 1:
                  // Ids 1 to 3 turn the literal text "null" back into a null field. For example, a
                  // stored "null" for id 1 sets j.e to null, while "42" sets it to 42.
                  j.e = value.equals("null") ? null : Integer.valueOf(value);
                  break;
               case 2:
                  j.f = value.equals("null") ? null : Integer.valueOf(value);
                  break;
               case 3:
                  j.g = value.equals("null") ? null : Long.valueOf(value);
                  break;
               case 4:
                  // From id 4 on, "null" leaves the field unchanged instead of clearing it.
                  // Boolean.valueOf returns true only for "true" in any letter case, so "yes"
                  // gives false.
                  if(!value.equals("null")) {
                     j.j = Boolean.valueOf(value);
                  }
                  break;
               case 5:
                  if(!value.equals("null")) {
                     j.k = Boolean.valueOf(value);
                  }
                  break;
               case 6:
                  if(!value.equals("null")) {
                     j.l_2 = Boolean.valueOf(value);
                  }
                  break;
               case 7:
                  if(!value.equals("null")) {
                     j.m = Boolean.valueOf(value);
                  }
                  break;
               case 8:
                  if(!value.equals("null")) {
                     j.n = Boolean.valueOf(value);
                  }
                  break;
               case 9:
                  if(!value.equals("null")) {
                     j.o = Boolean.valueOf(value);
                  }
                  break;
               case 10:
                  if(!value.equals("null")) {
                     j.r = Boolean.valueOf(value);
                  }
                  break;
               case 11:
                  if(!value.equals("null")) {
                     j.s = Boolean.valueOf(value);
                  }
                  break;
               case 12:
                  if(!value.equals("null")) {
                     j.t = Long.valueOf(value);
                  }
                  break;
               case 13:
                  if(!value.equals("null")) {
                     j.p = Boolean.valueOf(value);
                  }
                  break;
               case 14:
                  if(!value.equals("null")) {
                     j.q = Boolean.valueOf(value);
                  }
                  break;
               case 15:
                  if(!value.equals("null")) {
                     j.h = value.equals("null") ? null : Integer.valueOf(value);
                  }
                  break;
               case 16:
                  if(!value.equals("null")) {
                     j.i = value.equals("null") ? null : Integer.valueOf(value);
                  }
                  break;
               case 17:
                  if(!value.equals("null")) {
                     j.u = Boolean.valueOf(value);
                  }
                  break;
               case 18:
                  if(!value.equals("null")) {
                     j.v = Boolean.valueOf(value);
                  }
                  break;
               case 19:
                  if(!value.equals("null")) {
                     j.w = Boolean.valueOf(value);
                  }
                  break;
               case 20:
                  if(blob != null) {
                     // The blob is decrypted with the key in g.D and turned into a String using
                     // the platform default charset. Malformed JSON makes the JSONObject
                     // constructor throw into the catch, which leaves j.x unchanged.
                     String json = new String(com.igexin.a.a.a.a.a(blob, com.igexin.push.core.g.D));
                     if(json != null) {
                        j.x = com.igexin.push.core.a.f.a().a(new JSONObject(json));
                     }
                  }
                  break;
               default:
                  break;
               }
            }
         }
      } catch (Exception e) {
      } finally {
         if(cursor != null) {
            cursor.close();
         }
      }

      // On a version change, remove the downloaded ext files and record the new version.
      if(!"2.2.5.2".equals(com.igexin.push.core.g.P)) {
         // j.x stays null when row 20 is absent or fails to load, and then no files are deleted.
         if(j.x != null && j.x.b().size() > 0) {
            Iterator iterator = j.x.b().keySet().iterator();

            while(iterator.hasNext()) {
               String name = ((com.igexin.push.core.bean.e)j.x.b().get(iterator.next())).c();
               // Each file is located under the directory in g.ac, named by the c() value of a j.x
               // entry.
               String path = com.igexin.push.core.g.ac + "/" + name;
               System.out.println("delete ext path = " + path);
               File file = new File(path);
               if(file.exists()) {
                  file.delete();
               }
            }
         }

         // Runs after the deletion loop, whether or not any file existed.
         com.igexin.push.core.c.f.a().a("2.2.5.2");
         com.igexin.push.core.c.f.a().f(0L);
      }

   }

   public void c() {
      com.igexin.a.a.b.d.c().a(new c(this), false, true);
   }

   @Override
   public void c(SQLiteDatabase database) {
      // String concatenation turns a null field into the text "null", which is the marker
      // b(SQLiteDatabase) checks for. Each id must map to the same field as in the switch there;
      // for example, id 10 is j.r and id 13 is j.p.
      this.a(database, 1, "" + j.e);
      this.a(database, 2, "" + j.f);
      this.a(database, 3, "" + j.g);
      this.a(database, 4, "" + j.j);
      this.a(database, 5, "" + j.k);
      this.a(database, 6, "" + j.l_2);
      this.a(database, 7, "" + j.m);
      this.a(database, 8, "" + j.n);
      this.a(database, 9, "" + j.o);
      this.a(database, 10, "" + j.r);
      this.a(database, 11, "" + j.s);
      this.a(database, 12, "" + j.t);
      this.a(database, 13, "" + j.p);
      this.a(database, 14, "" + j.q);
      this.a(database, 15, "" + j.h);
      this.a(database, 16, "" + j.i);
      this.a(database, 17, "" + j.u);
      this.a(database, 18, "" + j.v);
      this.a(database, 19, "" + j.w);
   }

   public void d() {
      com.igexin.a.a.b.d.c().a(new d(this), false, true);
   }

   public void e() {
      com.igexin.a.a.b.d.c().a(new e(this), false, true);
   }

   public void f() {
      com.igexin.a.a.b.d.c().a(new f(this), false, true);
   }

   public void g() {
      com.igexin.a.a.b.d.c().a(new g(this), true, false);
   }
}
