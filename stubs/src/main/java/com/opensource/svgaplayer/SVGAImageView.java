// Stand-in for SVGAPlayer's com.opensource.svgaplayer.SVGAImageView, with the renamed members its
// callers use (handleMessage and start = startAnimation or stepToFrame, kM = isAnimating,
// K0 = stepToPercentage or pauseAnimation, XI / K0$XI = stopAnimation). SVGA is a renderer that is
// not available here: the view is a plain ImageView that keeps its settings and never plays.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.opensource.svgaplayer.utils.SVGARange;

public class SVGAImageView extends ImageView {
    private SVGAVideoEntity videoItem;
    private int loops;
    private boolean clearsAfterStop = true;
    private SVGACallback callback;

    public SVGAImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean getClearsAfterStop() {
        return clearsAfterStop;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    /** Nothing plays, so the callback's events never come. */
    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public SVGAVideoEntity getVideoItem() {
        return videoItem;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    /**
     * dynamicItem is the project's own dynamic-entity class (images and texts drawn into the
     * movie), which this module cannot name; nothing is drawn here.
     */
    public void setVideoItem(SVGAVideoEntity videoItem, Object dynamicItem) {
        this.videoItem = videoItem;
    }

    public boolean isAnimating() {
        return false;
    }

    public boolean kM() {
        return isAnimating();
    }

    public void startAnimation() {
    }

    public void startAnimation(SVGARange range) {
    }

    public void handleMessage() {
        startAnimation();
    }

    public void start() {
        startAnimation();
    }

    public void handleMessage(SVGARange range, boolean reverse) {
    }

    public void stepToFrame(int frame, boolean andPlay) {
    }

    public void startAnimation(int frame, boolean andPlay) {
        stepToFrame(frame, andPlay);
    }

    public void handleMessage(int frame, boolean andPlay) {
        stepToFrame(frame, andPlay);
    }

    /** stepToPercentage(percentage, andPlay). */
    public void K0(double percentage, boolean andPlay) {
    }

    public void pauseAnimation() {
    }

    public void K0() {
        pauseAnimation();
    }

    public void stopAnimation() {
    }

    public void K0$XI() {
        stopAnimation();
    }

    public void XI(boolean clear) {
        stopAnimation();
    }

    /** Drops what the view shows. */
    public void clear() {
        setImageDrawable(null);
    }
}
