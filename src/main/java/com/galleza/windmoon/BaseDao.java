/*
 * Generic SQLite data access base. Subclasses supply the table name and the mapping between rows
 * and T through fromCursor and toContentValues, and this class runs deletes, queries, inserts,
 * replaces and updates on that table. Each operation opens the database from the shared helper,
 * wraps its single call in a transaction, and in finally ends the transaction and closes the
 * database, so no connection stays open between calls. Exceptions are logged rather than thrown;
 * write methods then return 0, and query returns whatever rows were read.
 */
package com.galleza.windmoon;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDao<T> {
  private static final String TAG = "DataBaseDao";
  private SQLiteOpenHelper helper;

  public BaseDao(SQLiteOpenHelper helper) {
    this.helper = helper;
  }

  /**
   * 获取表名
   */
  protected abstract String getTableName();

  protected final SQLiteDatabase readDatabase() {
    return helper.getReadableDatabase();
  }

  protected final SQLiteDatabase writeDatabase() {
    return helper.getWritableDatabase();
  }

  /**
   * Either argument may be null; each resource is closed only when it is non-null and still open,
   * so a second call does nothing.
   */
  protected final void closeResources(SQLiteDatabase db, Cursor cursor) {
    if (cursor != null && !cursor.isClosed()) {
      cursor.close();
    }

    if (db != null && db.isOpen()) {
      db.close();
    }
  }

  /**
   * 删除表中所有内容
   */
  public int deleteAll() {
    // A null where clause makes SQLite delete every row; the return is the number of rows removed.
    return delete(null, null);
  }

  /**
   * 删除符合条件的值
   */
  public int delete(String where, String[] whereArgs) {
    SQLiteDatabase db = writeDatabase();
    int result = 0;
    try {
      db.beginTransaction();
      result = db.delete(getTableName(), where, whereArgs);
      db.setTransactionSuccessful();
    } catch (Exception e) {
      Log.e(TAG, e.getMessage());
      // The return here still runs finally, so the transaction ends without being marked
      // successful and is rolled back before the database is closed.
      return 0;
    } finally {
      db.endTransaction();
      closeResources(db, null);
    }
    return result;
  }

  /**
   * 查询表中所有内容
   */
  public List<T> findAll() {
    return find(null, null);
  }

  /**
   * 简单条件查询
   */
  public List<T> find(String selection, String[] selectionArgs) {
    return query(null, selection, selectionArgs, null, null, null, null);
  }

  /**
   * 通用查询方法
   */
  public List<T> query(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
    SQLiteDatabase db = readDatabase();
    List<T> result = new ArrayList<>();
    Cursor cursor = null;
    try {
      db.beginTransaction();
      cursor = db.query(
          getTableName(),
          columns,
          selection,
          selectionArgs,
          groupBy,
          having,
          orderBy,
          limit);
      // Rows are read one at a time until moveToNext reports no more rows, and each row is mapped
      // by the subclass's fromCursor. Example: a three-row result yields a list of three objects
      // in cursor order.
      while (!cursor.isClosed()) {
        if (cursor.moveToNext()) {
          T t = fromCursor(cursor);
          result.add(t);
        } else {
          break;
        }
      }
      db.setTransactionSuccessful();
    } catch (Exception e) {
      // On failure the partly filled list is returned rather than an empty list or null.
      Log.e(TAG, e.getMessage());
    } finally {
      db.endTransaction();
      closeResources(db, cursor);
    }
    return result;
  }

  /**
   * Called with the cursor already on a row; implementations read only the current row, since
   * moving the cursor would skip rows in the query loop.
   */
  public abstract T fromCursor(Cursor cursor);

  public abstract ContentValues toContentValues(T t);

  /**
   * 更新/插入，sqlite在插入之前会检查原内容，如果存在原内容，则删除原内容，然后插入
   * 这个时候id看样子会有变化
   */
  public long replace(T t) {
    SQLiteDatabase db = writeDatabase();
    long result = 0L;
    try {
      db.beginTransaction();
      // The result is the row ID of the stored row, or -1 when SQLite reports an error without
      // throwing.
      result = db.replace(getTableName(), null, toContentValues(t));
      db.setTransactionSuccessful();
    } catch (Exception e) {
      Log.e(TAG, e.getMessage());
      return 0L;
    } finally {
      db.endTransaction();
      closeResources(db, null);
    }
    return result;
  }

  /**
   * 插入数据
   */
  public long insert(T t) {
    SQLiteDatabase db = writeDatabase();
    long result = 0L;
    try {
      db.beginTransaction();
      result = db.insert(getTableName(), null, toContentValues(t));
      db.setTransactionSuccessful();
    } catch (Exception e) {
      Log.e(TAG, e.getMessage());
      return 0L;
    } finally {
      db.endTransaction();
      closeResources(db, null);
    }
    return result;
  }

  /**
   * 更新
   */
  public int update(T t, String where, String[] whereArgs) {
    SQLiteDatabase db = writeDatabase();
    int result = 0;
    try {
      db.beginTransaction();
      // Every column from toContentValues is written to all rows matching where; the result is the
      // number of rows changed.
      result = db.update(getTableName(), toContentValues(t), where, whereArgs);
      db.setTransactionSuccessful();
    } catch (Exception e) {
      Log.e(TAG, e.getMessage());
      return 0;
    } finally {
      db.endTransaction();
      closeResources(db, null);
    }
    return result;
  }
}
