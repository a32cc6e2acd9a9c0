/*
 * Carries one download's state between DownloadRunner, listeners and the database. parseCursor
 * rebuilds a task from a download_table row and toContentValues makes the values that write one.
 * Both use the column constants that DownloadDbHelper's CREATE TABLE also uses. The runner changes
 * sizes, progress, speed and status on this object while listeners hold the same reference, so
 * they read current values. Speed, request, runner and listener are never stored, so a task loaded
 * from a row has them unset.
 */
package com.galleza.windmoon;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * One download as the manager keeps it and its listeners see it: tag (its key), address, file
 * name, folder and path, sizes, progress (0 to 1) and speed, and status: 0 none, 1 waiting,
 * 2 downloading, 3 paused, 4 finished, 5 error. A row of download_table holds all but the request,
 * runner and listener.
 */
public class DownloadTask {
    /**
     * Column names shared with DownloadDbHelper. Renaming or adding one needs a VERSION change
     * there, because onUpgrade is the only thing that rebuilds the table.
     */
    static final String TABLE = "download_table";
    /**
     * The row-id column name that Android's CursorAdapter requires.
     */
    static final String ID = "_id";
    static final String TASK_KEY = "taskKey";
    static final String URL = "url";
    static final String FILE_NAME = "fileName";
    static final String FOLDER = "folder";
    static final String FILE_PATH = "filePath";
    static final String TOTAL_SIZE = "totalSize";
    static final String CURRENT_SIZE = "currentSize";
    static final String PROGRESS = "progress";
    static final String STATUS = "status";
    static final String PRIORITY = "priority";

    /**
     * The database row id. toContentValues omits it, so AUTOINCREMENT assigns it on insert.
     */
    private int id;
    /**
     * Stored in the TASK_KEY column, which is UNIQUE, so no two stored tasks share a tag.
     */
    private String tag;
    private String url;
    private String fileName;
    private String folder;
    private String filePath;
    private long totalSize;
    private long currentSize;
    private float progress;
    /**
     * Not stored: a task read by parseCursor has speed 0 until a runner sets it.
     */
    private long speed;
    private int status;
    /**
     * Stored and loaded with the row, but DownloadRunner never reads it.
     */
    public int priority;
    /**
     * Request, runner and listener live in memory only. release clears the runner and listener but
     * keeps the request.
     */
    private DownloadRequest request;
    private DownloadRunner runner;
    private DownloadListener listener;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Returns the same value as getTag, since the tag is what the TASK_KEY column holds.
     */
    public String getTaskKey() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /** The whole file's length; -1 while the server has not said it. */
    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    /** Bytes per second over the last report. */
    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public int getStatus() {
        return status;
    }

    /**
     * No range check is made: any int is accepted and stored, though only the values in the class
     * comment are used.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public DownloadRequest getRequest() {
        return request;
    }

    public void setRequest(DownloadRequest request) {
        this.request = request;
    }

    public DownloadRunner getRunner() {
        return runner;
    }

    public void setRunner(DownloadRunner runner) {
        this.runner = runner;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /** True once the whole file is on disk. */
    public boolean connectSuccess() {
        // Paused, waiting or failed tasks give false, even when their bytes on disk are complete.
        return status == 4;
    }

    /** Lets go of the runner and the listener, once the task leaves the manager. */
    public void release() {
        runner = null;
        listener = null;
    }

    /**
     * getColumnIndexOrThrow throws if the cursor lacks any of the eleven columns, so the query
     * must select them all.
     */
    public static DownloadTask parseCursor(Cursor cursor) {
        DownloadTask task = new DownloadTask();
        task.id = cursor.getInt(cursor.getColumnIndexOrThrow(ID));
        task.tag = cursor.getString(cursor.getColumnIndexOrThrow(TASK_KEY));
        task.url = cursor.getString(cursor.getColumnIndexOrThrow(URL));
        task.fileName = cursor.getString(cursor.getColumnIndexOrThrow(FILE_NAME));
        task.folder = cursor.getString(cursor.getColumnIndexOrThrow(FOLDER));
        task.filePath = cursor.getString(cursor.getColumnIndexOrThrow(FILE_PATH));
        // A total of -1, meaning unknown, round-trips through the INTEGER column unchanged.
        task.totalSize = cursor.getLong(cursor.getColumnIndexOrThrow(TOTAL_SIZE));
        task.currentSize = cursor.getLong(cursor.getColumnIndexOrThrow(CURRENT_SIZE));
        task.progress = cursor.getFloat(cursor.getColumnIndexOrThrow(PROGRESS));
        task.status = cursor.getInt(cursor.getColumnIndexOrThrow(STATUS));
        task.priority = cursor.getInt(cursor.getColumnIndexOrThrow(PRIORITY));
        return task;
    }

    /**
     * Ten of the eleven columns are written: _id is left out, so inserting these values always
     * creates a new id.
     */
    public static ContentValues toContentValues(DownloadTask task) {
        ContentValues values = new ContentValues();
        values.put(TASK_KEY, task.tag);
        values.put(URL, task.url);
        values.put(FILE_NAME, task.fileName);
        values.put(FOLDER, task.folder);
        values.put(FILE_PATH, task.filePath);
        values.put(TOTAL_SIZE, task.totalSize);
        values.put(CURRENT_SIZE, task.currentSize);
        values.put(PROGRESS, task.progress);
        values.put(STATUS, task.status);
        values.put(PRIORITY, task.priority);
        return values;
    }
}
