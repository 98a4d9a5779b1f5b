/*
 * Keeps push settings, held in static fields of j, in a SQLite table "config" with one row per
 * numeric id. b(SQLiteDatabase) loads the rows into the fields and then runs a one-time file
 * cleanup. c(SQLiteDatabase) writes ids 1 to 19 back as text, and id 20 is only ever read, as a
 * blob. The shared instance comes from a(), and the no-argument b() to g() each wrap it in a task
 * object of the matching letter and submit it through com.igexin.a.a.b.d.c().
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
   * Created on the first a() call and returned by every later one.
   */
  private static a instance;

  public static a a() {
    if (instance == null) {
      instance = new a();
    }

    return instance;
  }

  /**
   * replace deletes any row that clashes on a unique constraint before inserting. When id is
   * unique, each save therefore overwrites the earlier row.
   */
  private void a(SQLiteDatabase database, int id, String value) {
    ContentValues values = new ContentValues();
    values.put("id", Integer.valueOf(id));
    values.put("value", value);
    database.replace("config", null, values);
  }

  /**
   * Same write as above, but stores a byte array value.
   */
  private void a(SQLiteDatabase database, int id, byte[] value) {
    ContentValues values = new ContentValues();
    values.put("id", Integer.valueOf(id));
    values.put("value", value);
    database.replace("config", null, values);
  }

  @Override
  public void a(SQLiteDatabase database) {
  }

  public void b() {
    com.igexin.a.a.b.d.c().a(new b(this), false, true);
  }

  @Override
  public void b(SQLiteDatabase database) {
    Cursor cursor = null;

    try {
      // Rows come in ascending id order and each id sets one field, so if an id repeated, its
      // later row would win.
      cursor = database.rawQuery("select id, value from config order by id", null);
      if (cursor != null) {
        while (cursor.moveToNext()) {
          int id = cursor.getInt(0);
          byte[] blob;
          String value;
          // entry 20 is stored as an encrypted blob, all others as text
          if (id == 20) {
            blob = cursor.getBlob(1);
            value = null;
          } else {
            value = cursor.getString(1);
            blob = null;
          }

          // Values were written with String.valueOf, so a null field is stored as the text "null".
          // Ids 1 to 3 read it back as null, ids 4 to 19 leave the field unchanged, and unknown
          // ids are skipped.
          switch (id) {
            case 1:
              // A non-numeric text such as "abc" makes Integer.valueOf throw
              // NumberFormatException, which ends the loop in the catch below.
              j.e = value.equals("null") ? null : Integer.valueOf(value);
              break;
            case 2:
              j.f = value.equals("null") ? null : Integer.valueOf(value);
              break;
            case 3:
              j.g = value.equals("null") ? null : Long.valueOf(value);
              break;
            case 4:
              if (!value.equals("null")) {
                j.j = Boolean.valueOf(value);
              }
              break;
            case 5:
              if (!value.equals("null")) {
                j.k = Boolean.valueOf(value);
              }
              break;
            case 6:
              if (!value.equals("null")) {
                j.l = Boolean.valueOf(value);
              }
              break;
            case 7:
              if (!value.equals("null")) {
                j.m = Boolean.valueOf(value);
              }
              break;
            case 8:
              if (!value.equals("null")) {
                j.n = Boolean.valueOf(value);
              }
              break;
            case 9:
              if (!value.equals("null")) {
                j.o = Boolean.valueOf(value);
              }
              break;
            case 10:
              if (!value.equals("null")) {
                j.r = Boolean.valueOf(value);
              }
              break;
            case 11:
              if (!value.equals("null")) {
                j.s = Boolean.valueOf(value);
              }
              break;
            case 12:
              if (!value.equals("null")) {
                j.t = Long.valueOf(value);
              }
              break;
            case 13:
              if (!value.equals("null")) {
                j.p = Boolean.valueOf(value);
              }
              break;
            case 14:
              if (!value.equals("null")) {
                j.q = Boolean.valueOf(value);
              }
              break;
            case 15:
              if (!value.equals("null")) {
                j.h = value.equals("null") ? null : Integer.valueOf(value);
              }
              break;
            case 16:
              if (!value.equals("null")) {
                j.i = value.equals("null") ? null : Integer.valueOf(value);
              }
              break;
            case 17:
              if (!value.equals("null")) {
                j.u = Boolean.valueOf(value);
              }
              break;
            case 18:
              if (!value.equals("null")) {
                j.v = Boolean.valueOf(value);
              }
              break;
            case 19:
              if (!value.equals("null")) {
                j.w = Boolean.valueOf(value);
              }
              break;
            case 20:
              if (blob != null) {
                // The blob and key g.D go through com.igexin.a.a.a.a.a. The resulting bytes become
                // a string in the default charset, and that JSON is turned into j.x by the core f
                // singleton.
                String json = new String(com.igexin.a.a.a.a.a(blob, com.igexin.push.core.g.D));
                if (json != null) {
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
      // a broken entry stops loading; the values read so far are kept
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    // Runs after loading even if the loop ended early. It is skipped when g.P already equals the
    // marker string.
    if (!"2.2.5.9".equals(com.igexin.push.core.g.P)) {
      if (j.x != null && j.x.b().size() > 0) {
        // Each value of j.x.b() is a core.bean.e whose c() names a file under g.ac. With g.ac
        // "/dir" and c() "item", the path is "/dir/item", which is deleted only if present.
        Iterator iterator = j.x.b().keySet().iterator();

        while (iterator.hasNext()) {
          String extPath =
              ((com.igexin.push.core.bean.e) j.x.b()
                  .get(iterator.next()))
                  .c();
          StringBuilder builder = new StringBuilder();
          builder.append(com.igexin.push.core.g.ac);
          builder.append("/");
          builder.append(extPath);
          extPath = builder.toString();
          System.out.println("delete ext path = " + extPath);
          File file = new File(extPath);
          if (file.exists()) {
            file.delete();
          }
        }
      }

      // Once the deletions are done, records the marker string and passes 0L to f() on the c.f
      // singleton.
      com.igexin.push.core.c.f.a().a("2.2.5.9");
      com.igexin.push.core.c.f.a().f(0L);
    }
  }

  public void c() {
    com.igexin.a.a.b.d.c().a(new c(this), false, true);
  }

  @Override
  public void c(SQLiteDatabase database) {
    // The id-to-field mapping must match b(SQLiteDatabase) exactly, including 10 and 11 for r and
    // s, 13 and 14 for p and q, and 15 and 16 for h and i.
    this.a(database, 1, String.valueOf(j.e));
    this.a(database, 2, String.valueOf(j.f));
    this.a(database, 3, String.valueOf(j.g));
    this.a(database, 4, String.valueOf(j.j));
    this.a(database, 5, String.valueOf(j.k));
    this.a(database, 6, String.valueOf(j.l));
    this.a(database, 7, String.valueOf(j.m));
    this.a(database, 8, String.valueOf(j.n));
    this.a(database, 9, String.valueOf(j.o));
    this.a(database, 10, String.valueOf(j.r));
    this.a(database, 11, String.valueOf(j.s));
    this.a(database, 12, String.valueOf(j.t));
    this.a(database, 13, String.valueOf(j.p));
    this.a(database, 14, String.valueOf(j.q));
    this.a(database, 15, String.valueOf(j.h));
    this.a(database, 16, String.valueOf(j.i));
    this.a(database, 17, String.valueOf(j.u));
    this.a(database, 18, String.valueOf(j.v));
    this.a(database, 19, String.valueOf(j.w));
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
    // Unlike b(), c(), d(), e() and f(), this submits with the flags true and false.
    com.igexin.a.a.b.d.c().a(new g(this), true, false);
  }
}
