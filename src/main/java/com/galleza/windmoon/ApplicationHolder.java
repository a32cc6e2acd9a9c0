package com.galleza.windmoon;

import android.annotation.SuppressLint;
import android.app.Application;

/**
 * 持有进程级全局 {@link Application}，通过 {@link #getApplication()} 获取。
 */
public final class ApplicationHolder {

    /**
     * Holds the Application, which lives as long as the process, not an Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile Application application;

    public static void install(Application ctx) {
        Tracer.enter(87212);
        setApplication(ctx);
        Tracer.exit(87212);
    }

    /**
     * 设置进程级全局 {@link Application}。
     *
     * @param application 当前进程使用的 {@link Application} 实例
     */
    public static void setApplication(Application application) {
        // Volatile, so a value set on one thread is seen by others. Each call overwrites the last,
        // including with null.
        ApplicationHolder.application = application;
    }

    /**
     * 获取进程级 {@link Application}
     *
     * @return 已设置的 {@link Application} 实例；未设置返回 null
     */
    public static Application getApplication() {
        return application;
    }
}
