/*
 * Holds one EGL10 context and one EGL14 context behind getters and setters. A shared static
 * INSTANCE starts out as a NoContext. NoContext fills both fields with the no-context constants
 * and ignores setter calls, so INSTANCE reports no context until the variable is pointed at
 * another holder.
 */
package com.galleza.windmoon;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.os.Build;

import javax.microedition.khronos.egl.EGL10;

/**
 * EglContextHolder 保存 EGL14 与 EGL10 的上下文；INSTANCE 默认为不可修改的无上下文实现 NoContext。
 *
 */
public class EglContextHolder {
    public static EglContextHolder INSTANCE;
    static {
        Trace.enter(88690);
        INSTANCE = new NoContext();
        Trace.exit(88690);
    }
    // EGL10 的上下文
    protected javax.microedition.khronos.egl.EGLContext javaxEglContext;
    // EGL14 的上下文
    protected EGLContext eglContext;

    public javax.microedition.khronos.egl.EGLContext getJavaxEglContext() {
        return this.javaxEglContext;
    }

    public void setJavaxEglContext(javax.microedition.khronos.egl.EGLContext eGLContext) {
        this.javaxEglContext = eGLContext;
    }

    public EGLContext getEglContext() {
        return this.eglContext;
    }

    public void setEglContext(EGLContext eGLContext) {
        this.eglContext = eGLContext;
    }

    public static class NoContext extends EglContextHolder {
        public NoContext() {
            Trace.enter(88689);
            this.javaxEglContext = EGL10.EGL_NO_CONTEXT;
            // EGL14 exists only from API level 17, so on older devices eglContext stays null
            // rather than EGL_NO_CONTEXT.
            if (Build.VERSION.SDK_INT >= 17) {
                this.eglContext = EGL14.EGL_NO_CONTEXT;
            }
            Trace.exit(88689);
        }

        /**
         * The empty overrides keep the no-context values fixed, and calls to them are silently
         * dropped.
         */
        @Override
        public void setJavaxEglContext(javax.microedition.khronos.egl.EGLContext eGLContext) {
        }

        @Override
        public void setEglContext(EGLContext eGLContext) {
        }
    }
}
