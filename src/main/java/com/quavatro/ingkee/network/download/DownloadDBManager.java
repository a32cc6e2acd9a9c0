package com.quavatro.ingkee.network.download;

import com.galleza.windmoon.DownloadTask;
import com.galleza.windmoon.DownloadTaskDao;

import java.util.Collections;
import java.util.List;

/** The stored download tasks, one at a time (each call opens and closes the database). */
public class DownloadDBManager {
    public static final DownloadDBManager INSTANCE = new DownloadDBManager();

    private DownloadTaskDao dao;

    private DownloadDBManager() {
    }

    private DownloadTaskDao dao() {
        if (dao == null) {
            dao = new DownloadTaskDao();
        }
        return dao;
    }

    public synchronized List<DownloadTask> getAll() {
        return Collections.synchronizedList(dao().findAll());
    }

    /** Inserts or overwrites the task's row; returns the row id. */
    public synchronized long replace(DownloadTask task) {
        return dao().replace(task);
    }

    public synchronized void delete(String taskKey) {
        dao().deleteByTaskKey(taskKey);
    }
}
