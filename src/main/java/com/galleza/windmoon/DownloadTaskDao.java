/*
 * Stores DownloadTask records in the "download_table" table through the BaseDao query, update and
 * delete helpers. Rows are found, updated and deleted by the taskKey column. Conversion between a
 * task and a row, in both directions, is delegated to DownloadTask's static converters:
 * toContentValues and fromCursor go through taskToValues and cursorToTask.
 */
package com.galleza.windmoon;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

/**
 * <pre>
 *     desc   : 持久化Task的DAO
 * </pre>
 */

public class DownloadTaskDao extends BaseDao {

    @Override
    public ContentValues toContentValues(Object downloadInfo) {
        Tracer.enter(64746);
        ContentValues values = taskToValues((DownloadTask) downloadInfo);
        Tracer.exit(64746);
        return values;
    }

    @Override
    public Object fromCursor(Cursor cursor) {
        Tracer.enter(64747);
        DownloadTask task = cursorToTask(cursor);
        Tracer.exit(64747);
        return task;
    }

    public DownloadTaskDao() {
        super(new DownloadDbHelper());
        Tracer.enter(64738);
        Tracer.exit(64738);
    }


    /**
     * Returns the first matching row, or null when no row has this key. Any extra rows with the
     * same key are ignored.
     */
    public DownloadTask findByTaskKey(String taskKey) {
        Tracer.enter(64739);
        List<DownloadTask> tasks = find("taskKey=?",
                new String[]{taskKey});
        Tracer.exit(64739);
        return tasks.size() > 0 ? tasks.get(0) : null;
    }

    public void deleteByTaskKey(String taskKey) {
        Tracer.enter(64740);
        delete("taskKey=?",
                new String[]{taskKey});
        Tracer.exit(64740);
    }

    /**
     * 更新任务的到数据库
     *
     * @param task 需要更新的任务
     * @return 更新结果
     */
    public int updateTask(DownloadTask task) {
        Tracer.enter(64742);
        // The row is matched by the task's current key, so the key itself can't be changed this
        // way. The update helper's int result is passed back unchanged.
        int result = update(task, "taskKey=?",
                new String[]{
                        task.getTaskKey()
                });
        Tracer.exit(64742);
        return result;
    }

    @Override
    public List<DownloadTask> findAll() {
        Tracer.enter(64743);
        // Reads all columns with no filter, ordered by _id so the lowest ids come first.
        List<DownloadTask> tasks = query(null,
                null, null,
                null,
                null,
                "_id ASC",
                null);
        Tracer.exit(64743);
        return tasks;
    }

    public DownloadTask cursorToTask(Cursor cursor) {
        Tracer.enter(64744);
        DownloadTask task = DownloadTask.parseCursor(cursor);
        Tracer.exit(64744);
        return task;
    }

    public ContentValues taskToValues(DownloadTask downloadInfo) {
        Tracer.enter(64745);
        ContentValues values = DownloadTask.toContentValues(downloadInfo);
        Tracer.exit(64745);
        return values;
    }

    @Override
    protected String getTableName() {
        return "download_table";
    }
}
