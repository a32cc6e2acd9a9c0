// Stand-in for com.amap.api.services.a. cd, the AMap SDK's obfuscated database configuration (not served here):
// the database's name a() and version b(), and how its tables are made a(db) and upgraded.
package com.amap.api.services.a;

import android.database.sqlite.SQLiteDatabase;

public abstract class cd {
    public abstract String a();

    public abstract int b();

    public abstract void a(SQLiteDatabase db);

    public abstract void a(SQLiteDatabase db, int oldVersion, int newVersion);
}
