/*
 * Keeps one process-wide list of DownloadTask objects, loaded from DownloadDBManager, and writes
 * task creation, resets and deletion back to that store with replace or delete. loadTasks must run
 * first: it builds the task list, the DownloadUIHandler and the DownloadThreadPoolHolder that
 * addTask later hands to each DownloadRunner. Tasks are keyed by their tag, and findTask is the
 * lookup that addTask, pauseTask, resumeTask and deleteTask all go through. The public methods
 * synchronize on the singleton, and the private helpers re-enter that same lock.
 */
package com.galleza.windmoon;

import android.text.TextUtils;

import com.quavatro.ingkee.network.download.DownloadDBManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

public class DownloadTaskManager {
    private static DownloadTaskManager instance = null;
    /**
     * Null until loadTasks runs, which is why findTask and removeTask check it before iterating.
     */
    private List<DownloadTask> tasks;

    private DownloadUIHandler layers;

    private DownloadThreadPoolHolder pageScrollHelper;

    /**
     * Double-checked locking: the class lock is taken only while instance is still null, so later
     * calls return the existing object without locking.
     */
    public static DownloadTaskManager getInstance() {
        MethodTrace.enter(64782);
        if (instance == null) {
            synchronized (DownloadTaskManager.class) {
                if (instance == null) {
                    instance = new DownloadTaskManager();
                }
            }
        }

        DownloadTaskManager result = instance;
        MethodTrace.exit(64782);
        return result;
    }

    private DownloadTaskManager() {

    }

    public void loadTasks() {
        synchronized (this) {
            MethodTrace.enter(64783);
            // layers doubles as the already-loaded flag, so a second call does nothing and keeps
            // the list in memory.
            if (layers == null) {
                tasks = Collections.synchronizedList(new ArrayList<DownloadTask>());
                layers = new DownloadUIHandler();
                pageScrollHelper = new DownloadThreadPoolHolder();
                // The list read from the store replaces the empty synchronized list built just
                // above.
                tasks = DownloadDBManager.INSTANCE.getAll();
                if (tasks != null && !tasks.isEmpty()) {
                    for (DownloadTask task : tasks) {
                        int status = task.getStatus();
                        // Statuses 1, 2 and 3 are rewritten to 0 and saved, so a task left in one
                        // of those states by an earlier run starts again from 0; every other
                        // status is kept as stored.
                        if (status == 1 || status == 2 || status == 3) {
                            task.setStatus(0);
                            DownloadDBManager.INSTANCE.replace(task);
                        }
                    }
                }
            }
            MethodTrace.exit(64783);
        }
    }

    /**
     * Only status 4 is checked: the file must exist and be exactly getTotalSize() bytes long. For
     * example, totalSize 1000 with an 800-byte file, or no file at all, resets the task to 0 so
     * addTaskInternal builds a new runner for it.
     */
    private void validateTask(DownloadTask task) {
        synchronized (this) {
            MethodTrace.enter(64784);
            if (task.getStatus() == 4) {
                File file = new File(task.getFilePath());
                if (!file.exists() || file.length() != task.getTotalSize()) {
                    requestParentDisallowInterceptTouchEvent.clearView(task);
                    task.setStatus(0);
                    DownloadDBManager.INSTANCE.replace(task);
                }
            }
            MethodTrace.exit(64784);
        }
    }

    public DownloadTask addTask(String url, String filename, String saveDir, DownloadRequest listener, DownloadListener callback) {
        synchronized (this) {
            MethodTrace.enter(64785);
            // Public adds are never silent, use priority 0 and start the runner at once.
            DownloadTask task = addTaskInternal(url, filename, saveDir, listener, callback, false, 0, true);
            MethodTrace.exit(64785);
            return task;
        }
    }

    /**
     * Takes no lock of its own, so callers must already hold this manager's lock, as addTask does.
     */
    private DownloadTask addTaskInternal(String url, String taskName, String downloadPath, DownloadRequest listener, DownloadListener callback,
                                          boolean silent, int priority, boolean directStart) {
        MethodTrace.enter(64787);
        DownloadTask task = findTask(taskName);
        if (task == null) {
            // The url argument becomes the file name inside downloadPath, while the task's URL is
            // read from listener.getUrl().
            File file = new File(downloadPath, url);
            task = new DownloadTask();
            task.setUrl(listener.getUrl());
            task.setTag(taskName);
            task.setFileName(url);
            task.setRequest(listener);
            task.setStatus(0);
            task.setFolder(downloadPath);
            task.setFilePath(file.getAbsolutePath());
            task.priority = priority;

            DownloadDBManager.INSTANCE.replace(task);
            tasks.add(task);
        } else {
            // A task found by tag keeps its state unless its file name or folder differs; then it
            // is pointed at the new path, reset to 0 and saved, so the old file is no longer
            // tracked.
            if (!TextUtils.equals(task.getFileName(), url) || !TextUtils.equals(task.getFolder(), downloadPath)) {
                File file = new File(downloadPath, url);

                task.setFileName(url);
                task.setFolder(downloadPath);
                task.setFilePath(file.getAbsolutePath());
                task.setStatus(0);
                task.priority = priority;

                DownloadDBManager.INSTANCE.replace(task);
            }
        }

        validateTask(task);

        int status = task.getStatus();
        // Runners are built only for statuses 0, 3 and 5; other tasks keep whatever runner they
        // already had.
        if (status == 0 || status == 3 || status == 5) {
            DownloadRunner loader = new DownloadRunner(task, layers, silent, callback);
            // With directStart false the runner is only attached, and nothing here executes it.
            if (directStart) {
                loader.executeOnExecutor(pageScrollHelper.getThreadPool(), new Void[]{});
            }
            task.setRunner(loader);
        }
        MethodTrace.exit(64787);
        return task;
    }

    public void pauseTask(String taskName) {
        synchronized (this) {
            MethodTrace.enter(64789);
            DownloadTask task = findTask(taskName);
            if (task != null) {
                int status = task.getStatus();
                // Only tasks in status 1 or 2 with a runner are paused; other statuses are
                // ignored.
                if ((status == 2 || status == 1) && task.getRunner() != null) {
                    task.getRunner().pause();
                }
            }
            MethodTrace.exit(64789);
        }
    }

    public void resumeTask(String taskName) {
        synchronized (this) {
            MethodTrace.enter(64791);
            DownloadTask task = findTask(taskName);
            if (task != null) {
                // Any status other than 0 and 4 is handed to the runner's resume.
                if (task.getStatus() != 0 && task.getStatus() != 4 && task.getRunner() != null) {
                    task.getRunner().resume();
                }
            }
            MethodTrace.exit(64791);
        }
    }

    public void deleteTask(String taskName, boolean deleteFile) {
        synchronized (this) {
            MethodTrace.enter(64794);
            // The task is fetched before removal so its file path is still available after
            // removeTask releases it.
            DownloadTask task = findTask(taskName);
            if (task != null) {
                // Order: stop the runner, drop the task from the list, remove its file if asked,
                // then delete its row by tag.
                pauseTask(taskName);
                removeTask(taskName);
                if (deleteFile) {
                    deleteFile(task.getFilePath());
                }
                DownloadDBManager.INSTANCE.delete(taskName);
            }
            MethodTrace.exit(64794);
        }
    }

    public DownloadTask findTask(String taskName) {
        synchronized (this) {
            MethodTrace.enter(64798);
            if (tasks != null) {
                for (DownloadTask task : tasks) {
                    // Linear scan that returns the first task whose tag matches; taskName must not
                    // be null because equals is called on it.
                    if (taskName.equals(task.getTag())) {
                        MethodTrace.exit(64798);
                        return task;
                    }
                }
                MethodTrace.exit(64798);
                return null;
            } else {
                MethodTrace.exit(64798);
                return null;
            }
        }
    }

    private void removeTask(String taskName) {
        synchronized (this) {
            MethodTrace.enter(64799);
            if (tasks != null) {
                ListIterator<DownloadTask> taskListIterator = tasks.listIterator();
                while (taskListIterator.hasNext()) {
                    DownloadTask task = taskListIterator.next();
                    // Only the first matching task is removed; its listener's onViewShown is
                    // called before release() and removal.
                    if (taskName.equals(task.getTag())) {
                        DownloadListener callback = task.getListener();
                        if (callback != null) {
                            callback.onViewShown(task);
                        }
                        task.release();
                        taskListIterator.remove();
                        break;
                    }
                }
            }
            MethodTrace.exit(64799);
        }
    }

    /**
     * Returns true for an empty path or a file that is already gone, false for a directory,
     * otherwise the result of File.delete; deleteTask ignores this value.
     */
    private boolean deleteFile(String path) {
        MethodTrace.enter(64800);
        if (TextUtils.isEmpty(path)) {
            MethodTrace.exit(64800);
            return true;
        }

        File file = new File(path);
        if (!file.exists()) {
            MethodTrace.exit(64800);
            return true;
        }
        if (file.isFile()) {
            boolean deleted = file.delete();
            MethodTrace.exit(64800);
            return deleted;
        }
        MethodTrace.exit(64800);
        return false;
    }
}
