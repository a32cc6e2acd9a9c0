/*
 * Draws a GLRenderer's frames into the view's SurfaceTexture on a HandlerThread made per surface.
 * The TextureView callbacks run on the UI thread and only post work to that thread. The EGL
 * display, context and surface are read and written only inside those posted runnables, so they
 * need no locking. glThread and glHandler exist only from onSurfaceTextureAvailable until
 * onSurfaceTextureDestroyed, and requestRender does nothing outside that span. Destruction posts
 * the EGL release, then quits the thread, so the release still runs.
 */
package com.galleza.common.videogiftview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

import com.galleza.windmoon.GLRenderer;

/**
 * A TextureView drawn by a GLRenderer on its own GL thread (OpenGL ES 2, EGL window surface on
 * the view's SurfaceTexture). Frames are drawn when requestRender is called, and once when the
 * surface comes up or changes size.
 */
public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    private GLRenderer renderer;
    private HandlerThread glThread;
    private Handler glHandler;
    /**
     * The EGL_NO_* values mean "not created". drawFrame and releaseEgl test for them, and
     * releaseEgl puts them back.
     */
    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;

    /**
     * Shared by requestRender and the setup runnable. A single instance lets removeCallbacks find
     * a draw that is already pending.
     */
    private final Runnable drawFrame = new Runnable() {
        @Override
        public void run() {
            // Returns early when no renderer is set, or when EGL setup failed or was released.
            if (renderer == null || eglSurface == EGL14.EGL_NO_SURFACE) {
                return;
            }
            renderer.onReset();
            // Swapping hands the drawn frame to the SurfaceTexture, so the view shows it.
            EGL14.eglSwapBuffers(eglDisplay, eglSurface);
        }
    };

    public GLTextureView(Context context) {
        super(context);
        init();
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GLTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        setSurfaceTextureListener(this);
    }

    /** Set before the view is attached; it takes effect when the surface comes up. */
    public void setRenderer(GLRenderer renderer) {
        this.renderer = renderer;
    }

    /** Draws one frame on the GL thread; requests made before the next draw share it. */
    public void requestRender() {
        Handler handler = glHandler;
        if (handler != null) {
            // Drops a draw that is still queued before posting a new one. Three calls before the
            // GL thread runs give one frame, not three.
            handler.removeCallbacks(drawFrame);
            handler.post(drawFrame);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
        // Each new surface gets its own thread, and onSurfaceTextureDestroyed quits it.
        glThread = new HandlerThread("GLTextureView");
        glThread.start();
        glHandler = new Handler(glThread.getLooper());
        glHandler.post(new Runnable() {
            @Override
            public void run() {
                // On failure eglSurface stays EGL_NO_SURFACE, so drawFrame and size updates return
                // early until a new surface comes.
                if (!createEgl(surface)) {
                    return;
                }
                if (renderer != null) {
                    renderer.onDismiss();
                    renderer.onSizeChanged(width, height);
                }
                drawFrame.run();
            }
        });
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, final int width, final int height) {
        if (glHandler == null) {
            return;
        }
        glHandler.post(new Runnable() {
            @Override
            public void run() {
                // The EGL surface may have failed to come up or already been released by the time
                // this runs.
                if (renderer != null && eglSurface != EGL14.EGL_NO_SURFACE) {
                    renderer.onSizeChanged(width, height);
                }
            }
        });
        // Posted after the size update, and the handler runs messages in order, so the frame is
        // drawn at the new size.
        requestRender();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
        if (glHandler == null) {
            return true;
        }
        // The EGL surface goes before the SurfaceTexture under it, both on the GL thread.
        glHandler.post(new Runnable() {
            @Override
            public void run() {
                releaseEgl();
                surface.release();
            }
        });
        // quitSafely still runs messages already queued, including the release above. glHandler is
        // cleared so later requestRender calls post nothing.
        glThread.quitSafely();
        glHandler = null;
        glThread = null;
        // Returning false keeps the view from releasing the SurfaceTexture itself. The posted
        // runnable releases it after the EGL surface.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private boolean createEgl(SurfaceTexture surface) {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // eglInitialize writes the major version at index 0 and the minor at index 1.
        if (eglDisplay == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            Log.e("GLTextureView", "no EGL display");
            return false;
        }
        int[] attribs = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // The call can succeed yet match no config, which leaves count[0] at 0.
        if (!EGL14.eglChooseConfig(eglDisplay, attribs, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            Log.e("GLTextureView", "no EGL config");
            return false;
        }
        eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], surface, new int[]{EGL14.EGL_NONE}, 0);
        // Any of the three steps can fail after others succeeded, so releaseEgl frees whatever was
        // created.
        if (eglContext == EGL14.EGL_NO_CONTEXT || eglSurface == EGL14.EGL_NO_SURFACE
                || !EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            Log.e("GLTextureView", "EGL setup failed: " + EGL14.eglGetError());
            releaseEgl();
            return false;
        }
        return true;
    }

    private void releaseEgl() {
        // Returns here when no display was obtained, and on a second call, because the first
        // resets eglDisplay.
        if (eglDisplay == EGL14.EGL_NO_DISPLAY) {
            return;
        }
        // Unbinds the context first, so the surface and context are not current when they are
        // destroyed.
        EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(eglDisplay, eglSurface);
        }
        if (eglContext != EGL14.EGL_NO_CONTEXT) {
            EGL14.eglDestroyContext(eglDisplay, eglContext);
        }
        EGL14.eglTerminate(eglDisplay);
        eglSurface = EGL14.EGL_NO_SURFACE;
        eglContext = EGL14.EGL_NO_CONTEXT;
        eglDisplay = EGL14.EGL_NO_DISPLAY;
    }
}
