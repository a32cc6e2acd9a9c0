// Stand-in for com.webank.facelight.ui.component.HeadBorderView of the WeBank cloud face-verification SDK (not served here): the face border; keeps the
// rectangles it is given, draws nothing.
package com.webank.facelight.ui.component;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.webank.facelight.listerners.WbCloudFacePathListener;

public class HeadBorderView extends View {
    private final RectF borderRect = new RectF();

    public HeadBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectF getBorderRect() {
        return borderRect;
    }

    public void setFaceRect(RectF rect) {
    }

    public void drawFaceRect(RectF rect) {
    }

    public void setBorderColor(int color) {
    }

    public void setDefaultBorderColor(int color) {
    }

    public void setInitBorderColor(int color) {
    }

    public void setMaskColor(int color) {
    }

    public void setShowInfo(boolean show) {
    }

    public void setWbCloudFacePathListener(WbCloudFacePathListener listener) {
    }
}
