/*
 * Opens download.db at version 1 with the context GlobalContext supplies and builds download_table
 * from the column names that DownloadTask defines. A version change drops the table and builds it
 * again, so every stored task is lost.
 */
package com.galleza.windmoon;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The download tasks' database: download_table, one row per task, keyed by its tag. */
public class DownloadDbHelper extends SQLiteOpenHelper {
    private static final String NAME = "download.db";
    private static final int VERSION = 1;

    public DownloadDbHelper() {
        super(GlobalContext.getAppContext(), NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // TASK_KEY is UNIQUE, so a second row with a tag that is already stored is refused, or
        // replaces the old row when written with a replace conflict strategy.
        db.execSQL("CREATE TABLE " + DownloadTask.TABLE + " ("
                + DownloadTask.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DownloadTask.TASK_KEY + " TEXT UNIQUE, "
                + DownloadTask.URL + " TEXT, "
                + DownloadTask.FILE_NAME + " TEXT, "
                + DownloadTask.FOLDER + " TEXT, "
                + DownloadTask.FILE_PATH + " TEXT, "
                + DownloadTask.TOTAL_SIZE + " INTEGER, "
                + DownloadTask.CURRENT_SIZE + " INTEGER, "
                + DownloadTask.PROGRESS + " REAL, "
                + DownloadTask.STATUS + " INTEGER, "
                + DownloadTask.PRIORITY + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Nothing is migrated: raising VERSION wipes every stored task's progress and status, so
        // raise it only together with a schema change in onCreate.
        db.execSQL("DROP TABLE IF EXISTS " + DownloadTask.TABLE);
        onCreate(db);
    }
}
