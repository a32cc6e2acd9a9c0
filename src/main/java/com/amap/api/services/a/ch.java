/*
 * Opens the database through SQLiteOpenHelper and hands both schema events to the cd object it was
 * built with: onCreate calls its a(db) and onUpgrade calls its a(db, oldVersion, newVersion).
 */
package com.amap.api.services.a;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galleza.windmoon.RemovePatchMonitor;

public class ch extends SQLiteOpenHelper {
    private static boolean c;
    private static boolean b = true;
    private cd a;

    public ch(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, cd config) {
        super(context, name, factory, version);
        this.a = config;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        RemovePatchMonitor.enter(66292);
        this.a.a(db);
        RemovePatchMonitor.exit(66292);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        RemovePatchMonitor.enter(66293);
        this.a.a(db, oldVersion, newVersion);
        RemovePatchMonitor.exit(66293);
    }
}
