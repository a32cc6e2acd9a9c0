/*
 * Sets up one EGL14 display and a GL ES 2 or 3 context, then wraps Android Surfaces as window
 * surfaces bound to that context. create picks a single config from the requested depth, alpha and
 * recordable flags, and every surface reuses it. A drawing thread calls makeCurrent on a
 * RenderSurface, draws, then calls swapBuffers. Surfaces must be released before the environment,
 * because the environment's release terminates the display they use.
 */
package com.galleza.windmoon;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * One EGL display and GL ES context (EGL14) that window surfaces are made for. The drawing thread
 * makes a surface current, draws and swaps it.
 */
public class EglEnvironment {
    /**
     * These start as the no-display and no-context values, so release can tell whether init got as
     * far as owning a display.
     */
    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    /**
     * Chosen once in init and used for every window surface, so each surface matches the context's
     * pixel format.
     */
    private EGLConfig config;

    /**
     * @param glVersion     2 or 3
     * @param sharedContext context to share textures with, or null
     * @param recordable    whether surfaces may feed a video encoder
     * @param depthSize     depth buffer bits (0: none)
     * @param alpha         whether surfaces keep an alpha channel
     */
    public static EglEnvironment create(int glVersion, EGLContext sharedContext, boolean recordable,
                                        int depthSize, boolean alpha) {
        EglEnvironment environment = new EglEnvironment();
        environment.init(glVersion, sharedContext, recordable, depthSize, alpha);
        return environment;
    }

    private void init(int glVersion, EGLContext sharedContext, boolean recordable, int depthSize, boolean alpha) {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // One array takes both results: index 0 gets the major version, index 1 the minor.
        if (display == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(display, version, 0, version, 1)) {
            throw new RuntimeException("unable to initialize EGL14");
        }
        // Version 3 or higher asks for the ES3 renderable bit; anything lower asks for ES2.
        int renderable = glVersion >= 3 ? EGLExt.EGL_OPENGL_ES3_BIT_KHR : EGL14.EGL_OPENGL_ES2_BIT;
        // Key-value pairs ending in EGL_NONE. When recordable is false, the recordable key becomes
        // EGL_NONE, so the list ends there and the trailing 1 is never read.
        int[] attributes = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, alpha ? 8 : 0,
                EGL14.EGL_DEPTH_SIZE, depthSize,
                EGL14.EGL_RENDERABLE_TYPE, renderable,
                recordable ? 0x3142 /* EGL_RECORDABLE_ANDROID */ : EGL14.EGL_NONE, 1,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // A call can succeed yet match no config, leaving count[0] at 0, so that case also counts
        // as failure.
        if (!EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            throw new RuntimeException("no EGL config for GL ES " + glVersion);
        }
        config = configs[0];
        // The client version must match the renderable bit chosen above; for example, glVersion 3
        // gives an ES3 config and an ES 3 context.
        int[] contextAttributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, glVersion, EGL14.EGL_NONE};
        context = EGL14.eglCreateContext(display, config,
                sharedContext == null ? EGL14.EGL_NO_CONTEXT : sharedContext, contextAttributes, 0);
        if (context == EGL14.EGL_NO_CONTEXT) {
            throw new RuntimeException("unable to create an EGL context");
        }
    }

    public RenderSurface createRenderSurface(Surface surface) {
        int[] attributes = {EGL14.EGL_NONE};
        EGLSurface eglSurface = EGL14.eglCreateWindowSurface(display, config, surface, attributes, 0);
        if (eglSurface == null || eglSurface == EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException("unable to create a window surface");
        }
        return new RenderSurface(eglSurface);
    }

    public void release() {
        if (display != EGL14.EGL_NO_DISPLAY) {
            // Unbinds first so the context is not still current when it is destroyed. Resetting
            // the fields afterwards makes a second call skip all EGL work.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(display);
        }
        display = EGL14.EGL_NO_DISPLAY;
        context = EGL14.EGL_NO_CONTEXT;
    }

    /** A window surface of this environment. */
    public class RenderSurface {
        private EGLSurface eglSurface;

        RenderSurface(EGLSurface eglSurface) {
            this.eglSurface = eglSurface;
        }

        public void makeCurrent() {
            if (!EGL14.eglMakeCurrent(display, eglSurface, eglSurface, context)) {
                throw new RuntimeException("eglMakeCurrent failed");
            }
        }

        /**
         * Returns false instead of throwing, so the caller decides how to handle a lost surface.
         */
        public boolean swapBuffers() {
            return EGL14.eglSwapBuffers(display, eglSurface);
        }

        public void release() {
            if (eglSurface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                EGL14.eglDestroySurface(display, eglSurface);
                // Marks the surface as released, so a repeated release skips the EGL calls.
                eglSurface = EGL14.EGL_NO_SURFACE;
            }
        }
    }
}
