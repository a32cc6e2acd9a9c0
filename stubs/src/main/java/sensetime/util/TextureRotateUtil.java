// Stand-in for SenseTime's sensetime.util.TextureRotateUtil (the camera pipeline's vertex and
// texture-coordinate tables). The SDK's own tables are not available: each is the full-frame quad
// in the orientation its name states (front camera mirrored, back camera not; the 640 encode
// variants use the whole frame, without the SDK's crop).
package sensetime.util;

public final class TextureRotateUtil {
    public static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};

    /** Upright, as drawn to the screen. */
    public static final float[] TEXTURE_RENDER = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};
    public static final float[] TEXTURE_RENDER_CHORUS = TEXTURE_RENDER;
    public static final float[] TEXTURE_ROTATION_NO_MIRROR = TEXTURE_RENDER;
    public static final float[] TEXTURE_ROTATION_MIRROR = {1f, 1f, 0f, 1f, 1f, 0f, 0f, 0f};

    /** Camera frames: the back camera as it comes, the front camera mirrored. */
    public static final float[] TEXTURE_LOAD_BACK = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    public static final float[] TEXTURE_LOAD_FRONT = {1f, 0f, 0f, 0f, 1f, 1f, 0f, 1f};
    public static final float[] TEXTURE_ST_ROTATION_BACK = TEXTURE_LOAD_BACK;
    public static final float[] TEXTURE_ST_ROTATION_FRONT = TEXTURE_LOAD_FRONT;
    public static final float[] TEXTURE_ST_ROTATION_SENDPIC = TEXTURE_LOAD_BACK;

    /** Frames read back for the encoder, bottom row first. */
    public static final float[] TEXTURE_ENCODE = TEXTURE_LOAD_BACK;
    public static final float[] TEXTURE_ENCODE_640 = TEXTURE_ENCODE;
    public static final float[] TEXTURE_ENCODE_640_NOCUT = TEXTURE_ENCODE;
    public static final float[] TEXTURE_ENCODE_4_video_MIRROR = TEXTURE_LOAD_FRONT;

    private TextureRotateUtil() {
    }
}
