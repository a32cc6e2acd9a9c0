/*
 * Runs the app's startup work when the provider is created. onCreate asks StartupDiscovery for the
 * tasks and the executor setting for the context. When there is at least one task, it passes both
 * to an IKStartupManager builder and starts the manager. Every data operation throws
 * IllegalStateException, so the provider only serves as a startup hook. Each method wraps its body
 * in MethodTracer enter and exit calls under a fixed number.
 */
package com.wellara.ikstartup

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

import com.galleza.windmoon.IKStartupManager
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.StartupDiscovery

/**
 * The content provider that starts the startup tasks discovered for the app context.
 */
class IKStartupProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        MethodTracer.enter(62693)
        // The exit call sits inside the lazy message block, so the trace is closed before
        // checkNotNull throws IllegalStateException on a null context.
        val context = checkNotNull(context) {
            MethodTracer.exit(62693)
            "Context cannot be null"
        }

        // First: the tasks to run, second: the executor setting for them
        val (tasks, executor) = StartupDiscovery.discover(context)

        // With no discovered tasks no manager is built, and onCreate still returns true.
        if (tasks.isEmpty()) {
            MethodTracer.exit(62693)
            return true
        }

        // Tasks and executor are set before build(context), and start() is called on the manager
        // that build returns.
        IKStartupManager.Builder()
            .setTasks(tasks)
            .setExecutor(executor)
            .build(context)
            .start()

        MethodTracer.exit(62693)
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?,
    ): Cursor? {
        MethodTracer.enter(62694)
        // The exception is built first so the exit can be recorded before the throw; getType,
        // insert, delete and update follow the same pattern.
        val exception = IllegalStateException("Not allowed.")
        MethodTracer.exit(62694)
        throw exception
    }

    override fun getType(uri: Uri): String? {
        MethodTracer.enter(62695)
        val exception = IllegalStateException("Not allowed.")
        MethodTracer.exit(62695)
        throw exception
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        MethodTracer.enter(62718)
        val exception = IllegalStateException("Not allowed.")
        MethodTracer.exit(62718)
        throw exception
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        MethodTracer.enter(62730)
        val exception = IllegalStateException("Not allowed.")
        MethodTracer.exit(62730)
        throw exception
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?,
    ): Int {
        MethodTracer.enter(62731)
        val exception = IllegalStateException("Not allowed.")
        MethodTracer.exit(62731)
        throw exception
    }
}
