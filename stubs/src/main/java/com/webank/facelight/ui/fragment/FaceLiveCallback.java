// Stand-in for com.webank.facelight.ui.fragment.FaceLiveCallback of the WeBank cloud face-verification SDK (not served here): what the frame detector
// tells the fragment (two versions of the SDK name these differently).
package com.webank.facelight.ui.fragment;

import android.graphics.Rect;
import android.graphics.RectF;

public interface FaceLiveCallback {
    default void setTipText(int messageId) {
    }

    default void setTipTextColor(int color) {
    }

    default void setBorderColor(int color) {
    }

    default RectF getBorderRect() {
        return null;
    }

    default RectF transformFaceRect(Rect faceRect) {
        return null;
    }

    default void drawFaceRect(RectF rect) {
    }

    default void setLightPyrText(String text) {
    }

    default void setLightPercentText(String text) {
    }

    default RectF getFaceBorderRect() {
        return null;
    }

    default RectF mapFaceRect(Rect rect) {
        return null;
    }

    default void showFaceBounds(RectF rect) {
    }

    default void updateTip(String tip) {
    }

    default void updatePercent(String percent) {
    }

    default void showCommand(int res) {
    }

    default void setCommandColor(int color) {
    }

    default void updateBorderColor(int res) {
    }
}
