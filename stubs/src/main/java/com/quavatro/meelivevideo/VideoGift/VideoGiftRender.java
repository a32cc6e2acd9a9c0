// Stand-in for com.quavatro.meelivevideo.VideoGift.VideoGiftRender of the project's video engine (meelivevideo), whose
// OpenGL ES renderer of video gifts is not in the first commit: nothing is drawn on the surface.
package com.quavatro.meelivevideo.VideoGift;

public class VideoGiftRender {

    public void start(android.view.Surface surface, int width, int height) {
    }

    /** Draws the texture; -1 clears the surface. */
    public void renderTexture(int textureId) {
    }

    public void stop() {
    }
}
