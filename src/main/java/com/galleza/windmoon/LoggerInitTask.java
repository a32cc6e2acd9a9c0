/*
 * Supplies an app-attach startup task that loads native libraries and then configures the log
 * recorder. The task's create runs attach, which streams NativeLibraries.libraries, keeps the
 * names that FileUtils.isLibraryLoaded reports as not loaded, and loads each one with
 * System.loadLibrary. On completion it calls configureLogger. Errors go to a DefaultSubscriber
 * with the message "extra load error.", and because an error ends the stream without completion,
 * the logger is configured only when every load succeeds.
 */
package com.galleza.windmoon;

import android.content.Context;

import com.quavatro.ingkee.network.http.DefaultSubscriber;

import java.io.File;

import kotlin.Unit;

import rx.Observable;

public class LoggerInitTask extends AppInitTask {
  @Override
  public Task<Unit> onAppAttachTask() {
    MethodTracer.enter(1155);
    // The outer instance is held here so that onLoaded inside the anonymous task can reach
    // configureLogger.
    LoggerInitTask task = this;
    NamedTask<Unit> task1 = new NamedTask<Unit>() {
      @Override
      public String getName() {
        MethodTracer.enter(1153);
        // For example "com.galleza.windmoon.LoggerInitTask:attach".
        String string = LoggerInitTask.class.getCanonicalName() + ":attach";
        MethodTracer.exit(1153);
        return string;
      }

      @Override
      public Unit create(Context context) {
        MethodTracer.enter(1160);
        Unit unit = attach(context);
        MethodTracer.exit(1160);
        return unit;
      }

      public Unit attach(Context context) {
        MethodTracer.enter(1157);
        Observable.from(NativeLibraries.libraries)
            .filter(s -> {
              MethodTracer.enter(1166);
              boolean loaded = FileUtils.isLibraryLoaded(context, s);
              MethodTracer.exit(1166);
              return !loaded;
            })
            .doOnNext(System::loadLibrary)
            .doOnCompleted(() -> onLoaded(context))
            .subscribe(new DefaultSubscriber("extra load error."));
        MethodTracer.exit(1157);
        // The task's Unit result is null, because the work is done by the loading side effect.
        return null;
      }

      private void onLoaded(Context context) {
        MethodTracer.enter(1162);
        task.configureLogger(context);
        MethodTracer.exit(1162);
      }
    };
    MethodTracer.exit(1155);
    return task1;
  }

  private void configureLogger(Context context) {
    MethodTracer.enter(1163);
    LogConfig config = new LogConfig();
    config.path = "soulmatch";
    // The name is an absolute path under the app's internal files directory, while cacheFileName
    // is the log directory path from StorageDirs.
    config.name = context.getFilesDir() + "/recorder_log";
    File dir = new File(StorageDirs.getLogDir());
    config.cacheFileName = dir.getPath();
    config.enabled = false;
    config.fileNamePrefix = "soulmatch";
    // 70 MiB, which is 73,400,320 bytes.
    config.maxSize = 70L * 1024 * 1024;
    config.priority = 1;
    LogRecorder.init(context, config, new LogRecorder.LogCallback() {
      @Override
      public void writeLog(int level, String fmt, Object... args) {

      }

      @Override
      public void beforeLog(int level, String fmt, Object... args) {

      }
    });
    MethodTracer.exit(1163);
  }
}
