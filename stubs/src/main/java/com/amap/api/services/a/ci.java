// Stand-in for com.amap.api.services.a. ci, the AMap SDK's obfuscated SDK-info database configuration (not served
// here): database "dafile.db", version 1, with bn's table.
package com.amap.api.services.a;

import android.database.sqlite.SQLiteDatabase;

public class ci extends cd {
    @Override
    public String a() {
        return "dafile.db";
    }

    @Override
    public int b() {
        return 1;
    }

    @Override
    public void a(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS a (_id INTEGER PRIMARY KEY AUTOINCREMENT, a1 TEXT, a2 TEXT, a3 TEXT)");
    }

    @Override
    public void a(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
