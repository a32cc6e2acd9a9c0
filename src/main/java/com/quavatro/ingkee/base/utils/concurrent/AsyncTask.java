package com.quavatro.ingkee.base.utils.concurrent;

/**
 * The app's background task: Android's AsyncTask (doInBackground off the main thread, then
 * onPostExecute on it).
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
