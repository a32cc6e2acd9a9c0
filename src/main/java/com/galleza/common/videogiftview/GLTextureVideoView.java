/*
 * Plays a video through MediaPlayer into an OpenGL texture and draws it with transparency, using
 * frames whose left half carries the alpha mask and whose right half carries the color. The GL
 * setup in onDismiss creates an external texture and SurfaceTexture, then posts to the main
 * thread, which wraps it in a Surface and calls openVideo. Playback starts once both a video Uri
 * and that surface exist. Each new frame sets frameAvailable and requests a render, and onReset
 * latches the frame and draws a full-view quad. canDraw is true only between the first rendered
 * frame and completion. playbackState and targetState let start() be called before preparation
 * ends.
 */
package com.galleza.common.videogiftview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.widget.Toast;

import com.galleza.windmoon.GLProgramHelper;
import com.galleza.windmoon.GLRenderer;
import com.galleza.windmoon.MethodTrace;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Acts as its own GL renderer, as the SurfaceTexture frame listener, and, through the
 * size-listener chain set up in init, as the receiver of video size changes.
 */
public class GLTextureVideoView extends GLTextureView
        implements GLRenderer, SurfaceTexture.OnFrameAvailableListener, MediaPlayer.OnVideoSizeChangedListener {

    private SurfaceTexture surfaceTexture;
    private Surface surface;
    /**
     * Shared between the frame callback and the draw path, hence atomic; set per queued frame and
     * consumed by one compareAndSet in onReset.
     */
    private AtomicBoolean frameAvailable = new AtomicBoolean(false);
    /**
     * Stays false until MEDIA_INFO_VIDEO_RENDERING_START and goes false again on completion; while
     * false, onReset only clears to transparent.
     */
    private AtomicBoolean canDraw = new AtomicBoolean(false);
    /**
     * Viewport size from onSizeChanged; updateProjection reads it as the view aspect ratio.
     */
    private int width;
    private int height;

    /**
     * The same SurfaceTexture ends up in surfaceTexture once the posted updateSurfaceTexture runs;
     * the release path acts on that field.
     */
    private SurfaceTexture videoTexture;
    private int program;
    private GLProgramHelper.GLUniform[] uniforms;
    private GLProgramHelper.GLAttribute[] attributes;
    private int textureId = 0;
    /**
     * All zeros until updateProjection fills it, so every vertex maps to the origin and nothing
     * visible is drawn before the first video size callback.
     */
    private float projectionMatrix[] = new float[16];
    private float textureMatrix[] = new float[16];

    private MediaPlayer.OnCompletionListener userCompletionListener;
    private MediaPlayer.OnPreparedListener userPreparedListener;
    private MediaPlayer.OnErrorListener userErrorListener;
    private MediaPlayer.OnInfoListener onInfoListener;
    private MediaPlayer.OnVideoSizeChangedListener userSizeChangedListener;
    private MediaPlayer mediaPlayer;
    /**
     * Both hold the STATE_ constants below; targetState records what the caller asked for, so a
     * start() made during preparation is carried out in onPrepared.
     */
    private int playbackState = 0;
    private int targetState = 0;

    private Uri videoUri;

    private Handler handler;

    private MediaPlayer.OnCompletionListener internalCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            MethodTrace.enter(88047);
            Log.i("GLTextureVideoView", "onCompletion: mUri = " + videoUri);
            // Setting targetState too stops a later onPrepared from auto-starting this finished
            // clip.
            playbackState = STATE_PLAYBACK_COMPLETED;
            targetState = playbackState;
            handleCompletion();
            if (userCompletionListener != null) {
                userCompletionListener.onCompletion(mp);
            }
            MethodTrace.exit(88047);
        }
    };

    private MediaPlayer.OnErrorListener internalErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            MethodTrace.enter(88052);
            Log.i("GLTextureVideoView", "onError: " + what + ", " + extra);
            playbackState = STATE_ERROR;
            targetState = playbackState;
            if (userErrorListener != null) {
                userErrorListener.onError(mp, what, extra);
                MethodTrace.exit(88052);
                // Returning true marks the error handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            }

            // Without a caller listener, the error codes are shown in a short toast instead.
            if (getContext() != null) {
                Toast.makeText(getContext(), "播放失败:" + what + ", " + extra, Toast.LENGTH_SHORT).show();
            }
            MethodTrace.exit(88052);
            return true;
        }
    };

    private MediaPlayer.OnPreparedListener internalPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            MethodTrace.enter(88057);
            Log.i("GLTextureVideoView", "onPrepared: mTargetState = " + targetState);
            playbackState = STATE_PREPARE;
            if (userPreparedListener != null) {
                userPreparedListener.onPrepared(mediaPlayer);
            }

            // Completes a start() that arrived while the player was still preparing; start() now
            // passes isPlayable because playbackState is STATE_PREPARE.
            if (targetState == STATE_PLAYING) {
                start();
            }
            MethodTrace.exit(88057);
        }
    };

    private MediaPlayer.OnVideoSizeChangedListener internalSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            MethodTrace.enter(88062);
            // init registers this view here, so by default the call reaches onVideoSizeChanged
            // below and updates the projection.
            if (userSizeChangedListener != null) {
                userSizeChangedListener.onVideoSizeChanged(mp, width, height);
            }
            MethodTrace.exit(88062);
        }
    };

    private MediaPlayer.OnInfoListener internalInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            MethodTrace.enter(88119);
            Log.i("GLTextureVideoView", "onInfo: " + what + ", " + extra);
            // Drawing is held back until the player reports that it has rendered its first frame.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                onFirstFrame();
            }

            if (onInfoListener != null) {
                onInfoListener.onInfo(mp, what, extra);
            }
            MethodTrace.exit(88119);
            return true;
        }
    };

    public GLTextureVideoView(Context context) {
        super(context);
    }

    public GLTextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GLTextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        MethodTrace.enter(88130);
        super.init();
        // Lets callbacks from the GL side or the player be moved onto the main thread.
        handler = new Handler(Looper.getMainLooper());
        // Non-opaque, so the transparent pixels produced by the alpha mask show whatever lies
        // behind the view.
        setOpaque(false);
        setRenderer(this);
        // Any later call to setOnVideoSizeChangedListener replaces this view as the receiver, and
        // updateProjection is then no longer reached.
        setOnVideoSizeChangedListener(this);
        MethodTrace.exit(88130);
    }

    @Override
    protected void onDetachedFromWindow() {
        MethodTrace.enter(88131);
        // Posted, so the Surface and SurfaceTexture are released on the main thread after messages
        // already queued, including a pending updateSurfaceTexture.
        handler.post(new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(88037);
                releaseSurface(surfaceTexture, surface);
                surfaceTexture = null;
                surface = null;
                MethodTrace.exit(88037);
            }
        });
        super.onDetachedFromWindow();
        MethodTrace.exit(88131);
    }

    private void updateSurfaceTexture(SurfaceTexture surfaceTexture) {
        MethodTrace.enter(88133);
        // The previous Surface and texture are released before being replaced; openVideo then
        // builds a fresh player bound to the new Surface.
        releaseSurface(this.surfaceTexture, this.surface);
        this.surfaceTexture = surfaceTexture;
        this.surface = new Surface(this.surfaceTexture);
        openVideo();
        MethodTrace.exit(88133);
    }

    private void releaseSurface(SurfaceTexture surfaceTexture, Surface surface) {
        MethodTrace.enter(88134);
        if (surface != null) {
            surface.release();
        }

        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        MethodTrace.exit(88134);
    }

    @Override
    public void onDismiss() {
        MethodTrace.enter(88137);
        Log.i("GLTextureVideoView", "onSurfaceCreated");
        GLProgramHelper.GLAttribute[] attributes;
        {
            // Positions are transformed by the projection, and texture coordinates by the
            // SurfaceTexture transform, before the fragment shader halves x.
            String vertexShader = "attribute vec4 a_Position;\nattribute vec4 a_TexCoordinate;\nuniform mat4 mMatrix;\nuniform mat4 mTextureMatrix;\nvarying vec4 v_TexCoord;\n\nvoid main()\n{\n    v_TexCoord = mTextureMatrix * a_TexCoordinate;\n    gl_Position = mMatrix * a_Position;\n}\n";
            // left half of each video frame holds the alpha mask, right half holds the color
            String fragmentShader = "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\n\nuniform samplerExternalOES u_Texture;\nvarying highp vec4 v_TexCoord;\n\nvoid main()\n{\n   lowp vec4 tGray = texture2D(u_Texture, vec2(v_TexCoord.x / 2.0, v_TexCoord.y));\n   lowp vec4 tColor = texture2D(u_Texture, vec2(v_TexCoord.x / 2.0 + 0.5, v_TexCoord.y));\n   gl_FragColor.rgb = tColor.rgb;\n   gl_FragColor.a = tGray.r;\n}\n";
            program = GLProgramHelper.createProgram(vertexShader, fragmentShader);
            attributes = GLProgramHelper.getAttributes(program);
            GLProgramHelper.GLUniform[] uniforms = GLProgramHelper.getUniforms(program);

            // The four vertices form a triangle strip covering clip space from -1 to 1; for
            // example, the vertex at (1,-1) gets texture (1,0), whose alpha is sampled at x 0.5
            // and its color at x 1.0.
            for (GLProgramHelper.GLAttribute attribute : attributes) {
                if ("a_Position".equals(attribute.name)) {
                    float[] POSITION = {
                            1, -1, 0,
                            -1, -1, 0,
                            1, 1, 0,
                            -1, 1, 0
                    };
                    attribute.setData(POSITION, 3);
                } else  if ("a_TexCoordinate".equals(attribute.name)) {
                    float[] TEXTURE_COORDINATE = {
                            1, 0,
                            0, 0,
                            1, 1,
                            0, 1
                    };
                    attribute.setData(TEXTURE_COORDINATE, 2);
                }
            }
            this.attributes = attributes;
            this.uniforms = uniforms;
        }

        {
            // The external OES texture must be created while the GL context is current; the
            // player's frames arrive in it through videoTexture.
            textureId = GLProgramHelper.createOESTexture();
            videoTexture = new SurfaceTexture(textureId);
            videoTexture.setOnFrameAvailableListener(this);
            // Opening the video is posted to the main thread, where the listeners, the handler and
            // setVideoUri also run.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    MethodTrace.enter(88040);
                    updateSurfaceTexture(videoTexture);
                    MethodTrace.exit(88040);
                }
            });
        }
        MethodTrace.exit(88137);
    }

    @Override
    public void onSizeChanged(int width, int height) {
        MethodTrace.enter(88140);
        Log.i("GLTextureVideoView", "onSurfaceChanged: width = " + width + ", height = " + height);
        // Called with the new surface size; the stored size feeds only later updateProjection
        // calls.
        GLES20.glViewport(0, 0, width, height);
        GLProgramHelper.checkGlError();
        this.width = width;
        this.height = height;
        MethodTrace.exit(88140);
    }

    @Override
    public void onReset() {
        MethodTrace.enter(88141);
        // Only one frame is latched per queued notification, and updateTexImage needs the GL
        // context, so it happens here and not in onFrameAvailable.
        if (frameAvailable.compareAndSet(true, false)) {
            if (videoTexture != null) {
                try {
                    videoTexture.updateTexImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                videoTexture.getTransformMatrix(textureMatrix);
            }
        }

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);

        // Leaves a cleared, transparent view before the first frame and after completion, instead
        // of a stale image.
        if (!canDraw.get()) {
            GLES20.glFinish();
            MethodTrace.exit(88141);
            return;
        }
        GLES20.glUseProgram(program);
        GLProgramHelper.checkGlError();

        if (uniforms != null) {
            int index = 0;
            for (GLProgramHelper.GLUniform uniform : uniforms) {
                // Every uniform is activated with the same texture id and unit index 0 before its
                // value is set by name.
                uniform.activate(textureId, index);
                if ("mMatrix".equals(uniform.name)) {
                    GLES20.glUniformMatrix4fv(uniform.location(), 1, false, projectionMatrix, 0);
                } else if ("mTextureMatrix".equals(uniform.name)) {
                    GLES20.glUniformMatrix4fv(uniform.location(), 1, false, textureMatrix, 0);
                } else if ("u_Texture".equals(uniform.name)) {
                    uniform.bindTexture();
                }
            }
            GLProgramHelper.checkGlError();
        }

        if (attributes != null) {
            for (GLProgramHelper.GLAttribute attribute : attributes) {
                attribute.enable();
            }
            GLProgramHelper.checkGlError();
        }
        // Clears with the transparent color set above, then draws the four strip vertices as two
        // triangles.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLProgramHelper.checkGlError();
        GLES20.glFinish();
        MethodTrace.exit(88141);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        MethodTrace.enter(88186);
        // Only raises the flag; the frame is latched later in onReset.
        frameAvailable.compareAndSet(false, true);
        // requestRender is posted to the main handler, not called on the thread that delivered the
        // frame.
        handler.post(new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(88044);
                requestRender();
                MethodTrace.exit(88044);
            }
        });
        MethodTrace.exit(88186);
    }

    private void updateProjection(int videoWidth, int videoHeight) {
        MethodTrace.enter(88189);
        // Example: a 1080x1920 view gives trueRatio 0.5625, and a 1440x720 video gives exceptRatio
        // 720/720 = 1.0, so the else branch sets x to ±0.5625; the quad then spans about ±1.78
        // horizontally, filling the height and cropping the sides.
        float trueRatio = (float) width / (float) height;
        // only half of the video width is visible content
        float exceptRatio = (float) (videoWidth >> 1) / (float) videoHeight;
        if (exceptRatio < trueRatio) {
            // A narrower video, such as exceptRatio 0.5, sets y to ±0.889; this widens the quad
            // vertically to ±1.125, so it fills the width and crops top and bottom.
            Matrix.orthoM(projectionMatrix, 0, -1f, 1f,  -exceptRatio / trueRatio, exceptRatio / trueRatio, -1f, 1f);
        } else {
            Matrix.orthoM(projectionMatrix, 0, -trueRatio / exceptRatio, trueRatio / exceptRatio, -1f, 1f, -1f, 1f);
        }
        MethodTrace.exit(88189);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        userCompletionListener = listener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        userPreparedListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        userErrorListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        userSizeChangedListener = listener;
    }

    //region MediaPlayer.OnVideoSizeChangedListener
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        MethodTrace.enter(88194);
        updateProjection(width, height);
        MethodTrace.exit(88194);
    }
    //endregion

    public void setVideoPath(String path) {
        MethodTrace.enter(88195);
        setVideoUri(Uri.parse(path));
        MethodTrace.exit(88195);
    }

    public void setVideoUri(Uri uri) {
        MethodTrace.enter(88197);
        videoUri = uri;
        // Does nothing until a surface exists; updateSurfaceTexture opens the video later in that
        // case.
        openVideo();
        MethodTrace.exit(88197);
    }

    public void start() {
        MethodTrace.enter(88199);
        if (isPlayable()) {
            mediaPlayer.start();
            playbackState = STATE_PLAYING;
        }

        // Recorded even when not playable, so onPrepared can start playback once preparation
        // finishes.
        targetState = STATE_PLAYING;
        MethodTrace.exit(88199);
    }

    /**
     * release player
     */
    public void release() {
        MethodTrace.enter(88207);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            playbackState = STATE_IDLE;
            targetState = STATE_IDLE;
        }
        MethodTrace.exit(88207);
    }

    static final int STATE_ERROR = -1;
    static final int STATE_IDLE = 0;
    static final int STATE_PREPARING = 1;
    static final int STATE_PREPARE = 2;
    static final int STATE_PLAYING = 3;
    static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * True in STATE_PREPARE, STATE_PLAYING and STATE_PLAYBACK_COMPLETED, so a completed clip can
     * be restarted with start().
     */
    private boolean isPlayable() {
        return mediaPlayer != null && playbackState != STATE_ERROR && playbackState != STATE_IDLE && playbackState != STATE_PREPARING;
    }

    private void onFirstFrame() {
        MethodTrace.enter(88214);
        // A render is requested even when canDraw was already true.
        canDraw.compareAndSet(false, true);
        Log.i("GLTextureVideoView", "onFirstFrame, canDraw = " + canDraw.get());
        requestRender();
        MethodTrace.exit(88214);
    }

    private void handleCompletion() {
        MethodTrace.enter(88215);
        // Requests one more render so the cleared, transparent frame replaces the last video
        // frame.
        canDraw.compareAndSet(true, false);
        Log.i("GLTextureVideoView", "onCompletion, canDraw = " + canDraw.get());
        requestRender();
        MethodTrace.exit(88215);
    }

    private void openVideo() {
        MethodTrace.enter(88217);
        // Whichever of setVideoUri or the surface update comes second actually opens the player.
        if (videoUri == null || surfaceTexture == null) {
            MethodTrace.exit(88217);
            return;
        }

        // targetState is kept, so a start() requested before the reopen still takes effect after
        // preparation.
        releasePlayer(false);
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(internalPreparedListener);
            mediaPlayer.setOnCompletionListener(internalCompletionListener);
            mediaPlayer.setOnErrorListener(internalErrorListener);
            mediaPlayer.setOnInfoListener(internalInfoListener);
            mediaPlayer.setOnVideoSizeChangedListener(internalSizeChangedListener);
            mediaPlayer.setDataSource(getContext(), videoUri);
            mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
            // Preparation is asynchronous; internalPreparedListener moves the state on to
            // STATE_PREPARE.
            playbackState = STATE_PREPARING;
        } catch (Exception e) {
            Log.w("GLTextureVideoView", "Unable to open content: " + videoUri, e);
            playbackState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (userErrorListener != null) {
                // Reported straight to the caller's listener; internalErrorListener is not
                // involved, so no toast is shown, and the player passed may be partly configured.
                userErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
        MethodTrace.exit(88217);
    }

    /**
     * Resets before releasing, and keeps targetState unless clearTargetState is true.
     */
    private void releasePlayer(boolean clearTargetState) {
        MethodTrace.enter(88219);
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            playbackState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
            mediaPlayer = null;
        }
        MethodTrace.exit(88219);
    }
}
