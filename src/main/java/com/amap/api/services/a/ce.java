/*
 * Maps Java objects to rows of a SQLite database through reflection. A class's cf annotation gives
 * the table name, and each field carrying a cg annotation gives a column name and a numeric type
 * code. Each public insert, update, delete and query method locks on the shared cd object, opens a
 * database through the ch helper, runs one statement and then closes the handle and clears field
 * b, so no connection is kept between calls. cd objects come from a static per-class cache, and
 * a(Object, String) combines a query with an insert or an update to act as an upsert keyed by a
 * where clause.
 */
package com.amap.api.services.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.galleza.windmoon.RemovePatchMonitor;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ce {
    /**
     * Cache of one cd instance per subclass, filled lazily by a(Class) and shared by every ce in
     * the process.
     */
    private static Map<Class<? extends cd>, cd> d;
    /**
     * The cd passed to the constructor; every public database method synchronizes on it, so ce
     * objects built with the same cd run their database work one at a time.
     */
    private cd c;
    /**
     * Database handle for the current operation only: each operation closes it and resets it to
     * null at its end, and the private openers read it to decide whether to reopen.
     */
    private SQLiteDatabase b;
    /**
     * Open helper created in the constructor; it stays null if its construction threw, and the
     * openers then catch the resulting failure.
     */
    private ch a;

    static {
        RemovePatchMonitor.enter(66132);
        d = new HashMap();
        RemovePatchMonitor.exit(66132);
    }

    /**
     * Returns the cached cd for type, creating it with the no-arg constructor on the first
     * request; the class lock ensures at most one instance per type even with concurrent callers.
     * A reflection failure propagates to the caller and nothing is cached.
     */
    public static cd a(Class<? extends cd> type) throws IllegalAccessException, InstantiationException {
        cd config;
        synchronized (ce.class) {
            RemovePatchMonitor.enter(66105);
            if (d.get(type) == null) {
                d.put(type, type.newInstance());
            }
            config = d.get(type);
            RemovePatchMonitor.exit(66105);
        }
        return config;
    }

    /**
     * Builds the helper from the application context, with config.a() as the database name and
     * config.b() as the schema version, and passes config on so that schema creation and upgrade
     * are handed to it. Any failure is printed and swallowed, leaving field a null.
     */
    public ce(Context context, cd config) {
        RemovePatchMonitor.enter(66107);
        try {
            this.a = new ch(context.getApplicationContext(), config.a(), null, config.b(), config);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        this.c = config;
        RemovePatchMonitor.exit(66107);
    }

    /**
     * Builds a where clause requiring each map key's column to equal its value as a quoted string,
     * joined with and in the map's iteration order; e.g. {id=7, name=O'Hara} gives id = '7' and
     * name = 'O''Hara'. A null or empty map gives an empty string, and a null value becomes the
     * text null.
     */
    public static String a(Map<String, String> params) {
        RemovePatchMonitor.enter(66109);
        if (params == null) {
            RemovePatchMonitor.exit(66109);
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Set<String> keyset = params.keySet();
        boolean start = true;
        for (String field : keyset) {
            // quotes inside a value are doubled so they cannot end the SQL literal
            String value = String.valueOf(params.get(field)).replace("'", "''");
            if (start) {
                sb.append(field).append(" = '").append(value).append("'");
                start = false;
            } else {
                sb.append(" and ").append(field).append(" = '").append(value).append("'");
            }
        }
        String value = sb.toString();
        RemovePatchMonitor.exit(66109);
        return value;
    }

    /**
     * Deletes the rows of claz's table that match whereClause; nothing happens when claz has no cf
     * annotation or no writable database can be opened.
     */
    public <T> void a(String whereClause, Class<T> claz) {
        RemovePatchMonitor.enter(66110);
        try {
            synchronized (this.c) {
                String tablename = a(b(claz));
                if (TextUtils.isEmpty(tablename)) {
                    RemovePatchMonitor.exit(66110);
                    return;
                }
                this.b = b(false);
                if (this.b == null) {
                    RemovePatchMonitor.exit(66110);
                    return;
                }
                try {
                    // With null selection arguments the values must already be inline in
                    // whereClause; a null whereClause deletes every row of the table.
                    this.b.delete(tablename, whereClause, null);
                } catch (Throwable e) {
                    // A delete error is handed to bx.a; the handle is closed before rethrowing
                    // only when that call itself throws.
                    try {
                        bx.a(e, "dbs", "dld");
                    } catch (Throwable th) {
                        if (this.b != null) {
                            this.b.close();
                            this.b = null;
                        }
                        RemovePatchMonitor.exit(66110);
                        throw th;
                    }
                }
                // Closing here, after both the success path and the handled-error path, keeps the
                // rule that no handle outlives the call.
                if (this.b != null) {
                    this.b.close();
                    this.b = null;
                }
                RemovePatchMonitor.exit(66110);
            }
        } catch (Throwable t) {
            RemovePatchMonitor.exit(66110);
            throw t;
        }
    }

    /**
     * Overwrites the rows matching whereClause with the values of entity, using the table from its
     * class's cf annotation; a null entity does nothing. secondly selects how an update error is
     * reported: printed when true, passed to bx.a when false.
     */
    public <T> void a(String whereClause, Object entity, boolean secondly) {
        RemovePatchMonitor.enter(66111);
        try {
            synchronized (this.c) {
                if (entity == null) {
                    RemovePatchMonitor.exit(66111);
                } else {
                    cf tableInfo = b(entity.getClass());
                    String tablename = a(tableInfo);
                    if (TextUtils.isEmpty(tablename)) {
                        RemovePatchMonitor.exit(66111);
                        return;
                    }
                    // Every annotated column is written, so the update replaces all of them, not
                    // only the ones that changed.
                    ContentValues values = a(entity, tableInfo);
                    if (values == null) {
                        RemovePatchMonitor.exit(66111);
                        return;
                    }
                    this.b = b(secondly);
                    if (this.b == null) {
                        RemovePatchMonitor.exit(66111);
                    } else {
                        try {
                            this.b.update(tablename, values, whereClause, null);
                        } catch (Throwable e) {
                            try {
                                if (secondly) {
                                    e.printStackTrace();
                                } else {
                                    bx.a(e, "dbs", "udd");
                                }
                            } catch (Throwable th) {
                                if (this.b != null) {
                                    this.b.close();
                                    this.b = null;
                                }
                                RemovePatchMonitor.exit(66111);
                                throw th;
                            }
                        }
                        if (this.b != null) {
                            this.b.close();
                            this.b = null;
                        }
                        RemovePatchMonitor.exit(66111);
                    }
                }
            }
        } catch (Throwable t) {
            RemovePatchMonitor.exit(66111);
            throw t;
        }
    }

    /**
     * Update whose errors are reported through bx.a.
     */
    public <T> void a(String whereClause, Object entity) {
        RemovePatchMonitor.enter(66112);
        a(whereClause, entity, false);
        RemovePatchMonitor.exit(66112);
    }

    /**
     * Upsert: queries obj's table with where, inserts obj when no row matches, and otherwise
     * updates the matching rows with obj's values. Holding the lock across both steps keeps any
     * other ce sharing this cd from writing between the check and the write; the nested calls
     * re-enter the same lock.
     */
    public void a(Object obj, String where) {
        RemovePatchMonitor.enter(66113);
        try {
            synchronized (this.c) {
                List lists = b(where, obj.getClass());
                if (lists == null || lists.size() == 0) {
                    a(obj);
                } else {
                    a(where, obj);
                }
            }
        } catch (Throwable t) {
            RemovePatchMonitor.exit(66113);
            throw t;
        }
        RemovePatchMonitor.exit(66113);
    }

    /**
     * Insert whose errors are reported through bx.a.
     */
    public <T> void a(T entity) {
        RemovePatchMonitor.enter(66114);
        a(entity, false);
        RemovePatchMonitor.exit(66114);
    }

    /**
     * Inserts entity as one new row: the database is opened for writing, the private helper does
     * the insert, and the handle is closed afterwards.
     */
    public <T> void a(T entity, boolean secondly) {
        RemovePatchMonitor.enter(66116);
        try {
            synchronized (this.c) {
                this.b = b(secondly);
                if (this.b == null) {
                    RemovePatchMonitor.exit(66116);
                } else {
                    try {
                        a(this.b, entity);
                    } catch (Throwable e) {
                        try {
                            bx.a(e, "dbs", "itd");
                        } catch (Throwable th) {
                            if (this.b != null) {
                                this.b.close();
                                this.b = null;
                            }
                            RemovePatchMonitor.exit(66116);
                            throw th;
                        }
                    }
                    if (this.b != null) {
                        this.b.close();
                        this.b = null;
                    }
                    RemovePatchMonitor.exit(66116);
                }
            }
        } catch (Throwable t) {
            RemovePatchMonitor.exit(66116);
            throw t;
        }
    }

    /**
     * Performs the insert on an already open database; it returns without writing when the row's
     * class has no cf annotation.
     */
    private <T> void a(SQLiteDatabase db, T row) {
        RemovePatchMonitor.enter(66118);
        cf tableInfo = b(row.getClass());
        String tablename = a(tableInfo);
        if (TextUtils.isEmpty(tablename)) {
            RemovePatchMonitor.exit(66118);
        } else if (row == null || db == null) {
            RemovePatchMonitor.exit(66118);
        } else {
            ContentValues values = a(row, tableInfo);
            if (values == null) {
                RemovePatchMonitor.exit(66118);
                return;
            }
            db.insert(tablename, null, values);
            RemovePatchMonitor.exit(66118);
        }
    }

    /**
     * Reads every row of clazz's table that matches where and builds one clazz object per row. It
     * returns an empty list, never null, when the table name, the database or where is missing.
     * Unlike the writers, it opens for reading and reuses b if a handle is already open. When
     * secondly is true, errors are swallowed without a report.
     */
    public <T> List<T> a(String where, Class<T> clazz, boolean secondly) {
        RemovePatchMonitor.enter(66119);
        try {
            synchronized (this.c) {
                List list = new ArrayList();
                cf tableInfo = b(clazz);
                String tabName = a(tableInfo);
                if (this.b == null) {
                    this.b = a(secondly);
                }
                if (this.b == null) {
                    RemovePatchMonitor.exit(66119);
                    return list;
                }
                if (TextUtils.isEmpty(tabName)) {
                    RemovePatchMonitor.exit(66119);
                    return list;
                }
                // A null where is rejected here, although SQLite would treat it as a query for all
                // rows.
                if (where == null) {
                    RemovePatchMonitor.exit(66119);
                    return list;
                }
                Cursor cursor = null;
                try {
                    cursor = this.b.query(tabName, null, where, null, null, null, null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            list.add(a(cursor, clazz, tableInfo));
                        }
                    } else {
                        this.b.close();
                        this.b = null;
                    }
                } catch (Throwable e) {
                    if (!secondly) {
                        try {
                            bx.a(e, "dbs", "sld");
                        } catch (Throwable th) {
                            if (cursor != null) {
                                try {
                                    cursor.close();
                                } catch (Throwable e2) {
                                    if (!secondly) {
                                        bx.a(e2, "dbs", "sld");
                                    }
                                }
                            }
                            try {
                                if (this.b != null) {
                                    this.b.close();
                                    this.b = null;
                                }
                            } catch (Throwable e3) {
                                if (!secondly) {
                                    bx.a(e3, "dbs", "sld");
                                }
                            }
                            RemovePatchMonitor.exit(66119);
                            throw th;
                        }
                    }
                }
                // Cursor and database are closed on every path that does not throw, including
                // after a swallowed query error, so the list can hold only the rows read before a
                // failure.
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable e) {
                        if (!secondly) {
                            bx.a(e, "dbs", "sld");
                        }
                    }
                }
                try {
                    if (this.b != null) {
                        this.b.close();
                        this.b = null;
                    }
                } catch (Throwable e) {
                    if (!secondly) {
                        bx.a(e, "dbs", "sld");
                    }
                }
                RemovePatchMonitor.exit(66119);
                return list;
            }
        } catch (Throwable t) {
            RemovePatchMonitor.exit(66119);
            throw t;
        }
    }

    /**
     * Query whose errors are reported through bx.a.
     */
    public <T> List<T> b(String where, Class<T> clazz) {
        RemovePatchMonitor.enter(66121);
        List queryList = a(where, clazz, false);
        RemovePatchMonitor.exit(66121);
        return queryList;
    }

    /**
     * Creates a clazz instance through its no-arg constructor, made accessible so that a private
     * one also works, then fills each cg-annotated field from the column named by the annotation's
     * a(). The annotation's b() selects the cursor getter: 1 short, 2 int, 3 float, 4 double, 5
     * long, 6 String, 7 byte array; any other code leaves the field at its default. When
     * tableInfo.b() is true, the fields come from clazz's direct superclass.
     */
    private <T> T a(Cursor cursor, Class<T> clazz, cf tableInfo) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        RemovePatchMonitor.enter(66124);
        Field[] fields = a(clazz, tableInfo.b());
        Constructor<T> constructor = clazz.getDeclaredConstructor();
        constructor.setAccessible(true);
        T obj = constructor.newInstance();
        int length = fields.length;
        int i = 0;
        while (i < length) {
            Field field = fields[i];
            int columnIndex;
            field.setAccessible(true);
            cg column = field.getAnnotation(cg.class);
            if (column != null) {
                columnIndex = cursor.getColumnIndex(column.a());
                switch (column.b()) {
                    case 1:
                        field.set(obj, cursor.getShort(columnIndex));
                        break;
                    case 2:
                        field.set(obj, cursor.getInt(columnIndex));
                        break;
                    case 3:
                        field.set(obj, cursor.getFloat(columnIndex));
                        break;
                    case 4:
                        field.set(obj, cursor.getDouble(columnIndex));
                        break;
                    case 5:
                        field.set(obj, cursor.getLong(columnIndex));
                        break;
                    case 6:
                        field.set(obj, cursor.getString(columnIndex));
                        break;
                    case 7:
                        field.set(obj, cursor.getBlob(columnIndex));
                        break;
                }
            }
            i++;
        }
        RemovePatchMonitor.exit(66124);
        return obj;
    }

    /**
     * Puts one field's value into values under its column name, using the same type codes as the
     * reader, so an object written by insert reads back through query. A field without cg adds
     * nothing; an access failure is printed and that column is left out.
     */
    private void a(Object obj, Field field, ContentValues values) {
        RemovePatchMonitor.enter(66125);
        cg column = field.getAnnotation(cg.class);
        if (column == null) {
            RemovePatchMonitor.exit(66125);
            return;
        }
        try {
            switch (column.b()) {
                case 1:
                    values.put(column.a(), Short.valueOf(field.getShort(obj)));
                    break;
                case 2:
                    values.put(column.a(), Integer.valueOf(field.getInt(obj)));
                    break;
                case 3:
                    values.put(column.a(), Float.valueOf(field.getFloat(obj)));
                    break;
                case 4:
                    values.put(column.a(), Double.valueOf(field.getDouble(obj)));
                    break;
                case 5:
                    values.put(column.a(), Long.valueOf(field.getLong(obj)));
                    break;
                case 6:
                    values.put(column.a(), (String) field.get(obj));
                    break;
                case 7:
                    values.put(column.a(), (byte[]) field.get(obj));
                    break;
            }
            RemovePatchMonitor.exit(66125);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            RemovePatchMonitor.exit(66125);
        }
    }

    /**
     * Takes its fields by the same superclass rule as the reader, so the written columns match the
     * ones read back.
     */
    private ContentValues a(Object entity, cf tableInfo) {
        RemovePatchMonitor.enter(66126);
        ContentValues values = new ContentValues();
        for (Field f : a(entity.getClass(), tableInfo.b())) {
            f.setAccessible(true);
            a(entity, f, values);
        }
        RemovePatchMonitor.exit(66126);
        return values;
    }

    /**
     * Returns the fields declared by clazz, or by its direct superclass when flag is true; fields
     * declared further up are not included, and a null class gives null.
     */
    private Field[] a(Class<?> clazz, boolean flag) {
        RemovePatchMonitor.enter(66127);
        if (clazz == null) {
            RemovePatchMonitor.exit(66127);
            return null;
        } else if (flag) {
            Field[] declaredFields = clazz.getSuperclass().getDeclaredFields();
            RemovePatchMonitor.exit(66127);
            return declaredFields;
        } else {
            Field[] declaredFields = clazz.getDeclaredFields();
            RemovePatchMonitor.exit(66127);
            return declaredFields;
        }
    }

    /**
     * Opens for reading only when no handle is open, and otherwise keeps the open handle whether
     * or not it is writable. A failure leaves b null, which callers check; secondly selects
     * printing over reporting through bx.a.
     */
    private SQLiteDatabase a(boolean secondly) {
        RemovePatchMonitor.enter(66128);
        try {
            if (this.b == null) {
                this.b = this.a.getReadableDatabase();
            }
        } catch (Throwable e) {
            if (!secondly) {
                bx.a(e, "dbs", "grd");
            } else {
                e.printStackTrace();
            }
        }
        SQLiteDatabase sQLiteDatabase = this.b;
        RemovePatchMonitor.exit(66128);
        return sQLiteDatabase;
    }

    /**
     * Returns a writable handle: an open read-only handle is closed and replaced, and an open
     * writable one is kept. A failure goes to bx.a, and b is returned as it stands.
     */
    private SQLiteDatabase b(boolean secondly) {
        RemovePatchMonitor.enter(66129);
        try {
            if (this.b == null || this.b.isReadOnly()) {
                if (this.b != null) {
                    this.b.close();
                }
                this.b = this.a.getWritableDatabase();
            }
        } catch (Throwable e) {
            bx.a(e, "dbs", "gwd");
        }
        SQLiteDatabase sQLiteDatabase = this.b;
        RemovePatchMonitor.exit(66129);
        return sQLiteDatabase;
    }

    /**
     * Table name taken from the annotation's a(), or null for an unannotated class; callers treat
     * null and empty the same way through TextUtils.isEmpty.
     */
    private <T> String a(cf tableInfo) {
        RemovePatchMonitor.enter(66130);
        if (tableInfo == null) {
            RemovePatchMonitor.exit(66130);
            return null;
        }
        String tableName = tableInfo.a();
        RemovePatchMonitor.exit(66130);
        return tableName;
    }

    /**
     * Looks up the cf annotation through clazz.getAnnotation; a missing annotation gives null, and
     * callers then skip the operation.
     */
    private <T> cf b(Class<T> clazz) {
        RemovePatchMonitor.enter(66131);
        Annotation annotation = clazz.getAnnotation(cf.class);
        if (a(annotation)) {
            cf table = (cf) annotation;
            RemovePatchMonitor.exit(66131);
            return table;
        }
        RemovePatchMonitor.exit(66131);
        return null;
    }

    private boolean a(Annotation obj) {
        return obj != null;
    }
}
