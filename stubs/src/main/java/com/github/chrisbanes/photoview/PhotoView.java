// Stand-in for chrisbanes' com.github.chrisbanes.photoview.PhotoView: an ImageView (the code only
// sets its scale type and bitmap; pinch zoom is not used).
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
