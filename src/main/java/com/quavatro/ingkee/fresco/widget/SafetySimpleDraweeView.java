/*
 * A Fresco drawee view that rewrites http and https image URLs to request a scaled copy sized to a
 * target width and height, and attaches resize options to file URIs so decoding matches the view.
 * sizeMode chooses where the target comes from. In mode 0 URL rewriting is off. In mode 1 the
 * target is fixed from XML attributes or setAdjustSize. In mode 2 it follows the view's current or
 * layout size, and onSizeChanged reloads when the size changes. setImageURI keeps the caller's URI
 * and context so onSizeChanged can reissue the load, and toResizedUri builds the rewritten URL
 * according to adjustType. Exceptions thrown while drawing are logged instead of propagated.
 */
package com.quavatro.ingkee.fresco.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Size;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ForwardingDrawable;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.galleza.windmoon.CloudImageUrl;
import com.galleza.windmoon.ErrorLogger;
import com.galleza.windmoon.MethodTrace;
import com.quavatro.ingkee.common.R;

public class SafetySimpleDraweeView extends SimpleDraweeView {
    /**
     * Value 1 selects buildScaledUrl. Any other value uses buildImageScaleUrl, and value 2
     * additionally switches "&c=0" to "&c=1".
     */
    private int adjustType = 0;
    private int sizeMode = 2;
    /**
     * A value of -1 or 0 means no target is known yet. Rewriting and resizing happen only when
     * both dimensions are positive.
     */
    private int adjustWidth = -1;
    private int adjustHeight = -1;

    /**
     * The URI and context from the last setImageURI call, replayed by onSizeChanged when the
     * target size changes.
     */
    protected Uri    callerUri;
    protected Object callerContext;

    public SafetySimpleDraweeView(Context context) {
        super(context);
        MethodTrace.enter(90722);
        initFromAttributes(context, null);
        MethodTrace.exit(90722);
    }

    public SafetySimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(90724);
        initFromAttributes(context, attrs);
        MethodTrace.exit(90724);
    }

    public SafetySimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        MethodTrace.enter(90726);
        initFromAttributes(context, attrs);
        MethodTrace.exit(90726);
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        MethodTrace.enter(90734);
        // The one-argument constructor passes null, so sizeMode stays 2 and both targets stay -1.
        if (attrs == null) {
            MethodTrace.exit(90734);
            return;
        }

        //init adjust size and mode
        if (sizeMode == 2) {
            // Before layout, getWidth and getHeight are 0, so this seed comes from layout params
            // if any are set, and otherwise stays 0.
            Size size = getSize();
            adjustWidth = size.getWidth();
            adjustHeight = size.getHeight();
        }

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SafetySimpleDraweeView);
        try {
            int adjustSize = R.styleable.SafetySimpleDraweeView_adjust_size;
            if (a.hasValue(adjustSize)) {
                int mode = a.getInt(adjustSize, 0);
                this.sizeMode = mode;
                // Fixed mode needs both adjust_size_x and adjust_size_y, and both must be
                // positive. For example, x set to 100dp with y at 0 falls back to mode 0.
                if (mode == 1) {
                    int xSize = R.styleable.SafetySimpleDraweeView_adjust_size_x;
                    int ySize = R.styleable.SafetySimpleDraweeView_adjust_size_y;
                    if (a.hasValue(xSize) && a.hasValue(ySize)) {
                        adjustWidth = a.getDimensionPixelSize(xSize, -1);
                        adjustHeight = a.getDimensionPixelSize(ySize, -1);
                        if (adjustWidth <= 0 || adjustHeight <= 0) {
                            sizeMode = 0;
                        }
                    } else {
                        sizeMode = 0;
                    }
                } else if (mode == 0) {
                    // Mode 0 clears the target. Any other mode value keeps the size seeded above.
                    adjustWidth = -1;
                    adjustHeight = -1;
                }
            }

            adjustType = a.getInt(R.styleable.SafetySimpleDraweeView_adjustType, 0);
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws. The trace exit is
            // placed here for the same reason.
            a.recycle();
            MethodTrace.exit(90734);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldyh) {
        MethodTrace.enter(90739);
        if (w > 0 && h > 0) {
            // A reload happens only when both width and height differ from their old values. A
            // change in one dimension alone does nothing.
            if (w != oldw && h != oldyh) {
                // Only follow-size mode reacts, and only when the new size differs from the stored
                // target in both dimensions. Schemes other than http, https and file are not
                // reloaded.
                if (sizeMode == 2 && w != adjustWidth && h != adjustHeight) {
                    adjustWidth = w;
                    adjustHeight = h;
                    if (callerUri != null && ("http".equalsIgnoreCase(callerUri.getScheme()) || "https".equalsIgnoreCase
                            (callerUri.getScheme()))) {
                        super.setImageURI(toResizedUri(callerUri), callerContext);
                    } else if (callerUri != null && "file".equalsIgnoreCase(callerUri.getScheme())) {
                        ResizeOptions reOptions = new ResizeOptions(adjustWidth, adjustHeight);
                        super.setImageRequest(ImageRequestBuilder.newBuilderWithSource(callerUri)
                                .setResizeOptions(reOptions).build());
                    }
                }
            }
        }
        // Runs on every path, so the base view always sees the size change.
        super.onSizeChanged(w, h, oldw, oldyh);
        MethodTrace.exit(90739);
    }

    @Override
    public void setImageURI(Uri uri, Object callerContext) {
        MethodTrace.enter(90745);
        // Skips the load when the same URI is set again, a sized drawable is already shown,
        // resizing is on and there is still no positive target size.
        if (this.callerUri != null && this.callerUri.equals(uri) && isDrawableSized() && sizeMode != 0
                && (adjustWidth <= 0 || adjustHeight <= 0)) {
            MethodTrace.exit(90745);
            return;
        }
        // Fills a missing target from the current size. For example, layout params of 200x100 px
        // set the target to 200x100 before the URL is built.
        if (sizeMode != 0 && (adjustWidth <= 0 || adjustHeight <= 0)) {
            Size size = getSize();
            adjustWidth = size.getWidth();
            adjustHeight = size.getHeight();
        }

        // Stored before loading, so a later size change can replay this request.
        this.callerUri = uri;
        this.callerContext = callerContext;
        String scheme = uri != null ? uri.getScheme() : null;
        if (sizeMode != 0 && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            // With http or https and resizing on, the URL is rewritten only when both target
            // dimensions are positive; otherwise the original URL loads.
            if (adjustWidth > 0 && adjustHeight > 0) {
                super.setImageURI(toResizedUri(uri), callerContext);
            } else {
                super.setImageURI(uri, callerContext);
            }
        } else {
            // Reached in mode 0 or for non-http schemes. File URIs are resized to the current view
            // size whatever the sizeMode, while other schemes, including a null URI, load
            // unchanged.
            Size size = getSize();
            if ("file".equalsIgnoreCase(scheme) && size.getWidth() > 0 && size.getHeight() > 0) {
                ResizeOptions reOptions = new ResizeOptions(size.getWidth(), size.getHeight());
                super.setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(reOptions).build());
            } else {
                super.setImageURI(uri, callerContext);
            }
        }
        MethodTrace.exit(90745);
    }

    private Size getSize() {
        MethodTrace.enter(90748);
        // Uses the laid-out size first and falls back to layout params when either dimension is
        // not positive. MATCH_PARENT (-1) and WRAP_CONTENT (-2) come back as is, so callers'
        // positive-size checks reject them. Without layout params, the raw 0 values are returned.
        int sizeWidth = getWidth();
        int sizeHeight = getHeight();
        if (sizeWidth <= 0 || sizeHeight <= 0) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null) {
                sizeWidth = lp.width;
                sizeHeight = lp.height;
            }
        }
        Size size = new Size(sizeWidth, sizeHeight);
        MethodTrace.exit(90748);
        return size;
    }

    /**
     * 图片是否有尺寸
     **/
    private boolean isDrawableSized() {
        MethodTrace.enter(90752);
        Drawable drawable = getDrawable();
        if (drawable == null) {
            MethodTrace.exit(90752);
            return false;
        }

        // A BitmapDrawable counts when it holds a bitmap that is not recycled. A
        // ForwardingDrawable counts when its current drawable has positive intrinsic dimensions.
        // Any other drawable type returns false.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            boolean sized = bitmap != null && !bitmap.isRecycled();
            MethodTrace.exit(90752);
            return sized;
        } else if (drawable instanceof ForwardingDrawable) {
            Drawable current = drawable.getCurrent();
            boolean sized = current.getIntrinsicHeight() > 0 && current.getIntrinsicWidth() > 0;
            MethodTrace.exit(90752);
            return sized;
        }
        MethodTrace.exit(90752);
        return false;
    }

    private Uri toResizedUri(Uri srcUri) {
        MethodTrace.enter(90755);
        // Null and avatar URLs from the excluded host are returned untouched.
        if (srcUri == null || isWechatAvatarHost(srcUri)) {
            MethodTrace.exit(90755);
            return srcUri;
        }

        String url = srcUri.toString();
        String resizedUrl;
        if (adjustType == 1) {
            resizedUrl = CloudImageUrl.buildScaledUrl(url, adjustWidth, adjustHeight);
        } else {
            resizedUrl = CloudImageUrl.buildImageScaleUrl(url, adjustWidth, adjustHeight, 80, 0);
            if (adjustType == 2) {
                // String.replace swaps every occurrence, not just the first.
                resizedUrl = resizedUrl.replace("&c=0", "&c=1");
            }
        }
        // If rewriting left the URL unchanged (ignoring case), the original Uri object is returned
        // and no new Uri is parsed.
        if (url.equalsIgnoreCase(resizedUrl)) {
            MethodTrace.exit(90755);
            return srcUri;
        }
        Uri uri = Uri.parse(resizedUrl);
        MethodTrace.exit(90755);
        return uri;
    }

    private boolean isWechatAvatarHost(Uri uri) {
        MethodTrace.enter(90757);
        // Host comparison is exact and case-sensitive.
        boolean equals = "thirdwx.qlogo.cn".equals(uri.getHost());
        MethodTrace.exit(90757);
        return equals;
    }

    public void setAdjustType(int type) {
        MethodTrace.enter(90758);
        if (adjustType == type) {
            MethodTrace.exit(90758);
            return;
        }
        // Only the stored type changes and the view is invalidated; the current image is not
        // re-requested. The new type applies at the next toResizedUri call from setImageURI or
        // onSizeChanged.
        adjustType = type;
        postInvalidate();
        MethodTrace.exit(90758);
    }

    public void setAdjustSize(int adjustWidth, int adjustHeight) {
        MethodTrace.enter(90759);
        // Non-positive sizes and an unchanged size are ignored. Otherwise the view switches to
        // fixed mode, so onSizeChanged stops overwriting the target. As with setAdjustType, no
        // reload happens until the next setImageURI call.
        if (adjustWidth <= 0 || adjustHeight <= 0) {
            MethodTrace.exit(90759);
            return;
        }
        if (this.adjustWidth == adjustWidth && this.adjustHeight == adjustHeight) {
            MethodTrace.exit(90759);
            return;
        }
        this.sizeMode = 1;
        this.adjustWidth = adjustWidth;
        this.adjustHeight = adjustHeight;
        postInvalidate();
        MethodTrace.exit(90759);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MethodTrace.enter(90760);
        try {
            // Any exception from the base draw is caught and only its message is logged, so this
            // frame's drawing ends without the exception propagating.
            super.onDraw(canvas);
        } catch (Exception e) {
            ErrorLogger.log(e.getMessage());
        }
        MethodTrace.exit(90760);
    }

}
