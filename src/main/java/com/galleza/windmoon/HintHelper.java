/*
 * Fills EditorInfo.hintText from the nearest ancestor view that implements WithHint, but only when
 * an input connection exists and the editor set no hint of its own. The InputConnection is
 * returned unchanged.
 */
package com.galleza.windmoon;

import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

public class HintHelper {
    public static InputConnection onCreateInputConnection(InputConnection ic, EditorInfo outAttrs,
            View focusedView) {
        KLog.methodIn(79762);
        if (ic != null && outAttrs.hintText == null) {
            // Use the hint of the nearest parent that provides one as the hintText attribute.
            ViewParent p = focusedView.getParent();
            // The walk stops at the view root, which is a ViewParent but not a View; with no
            // WithHint ancestor, hintText stays null.
            while (p instanceof View) {
                if (p instanceof androidx.appcompat.widget.WithHint) {
                    outAttrs.hintText = ((androidx.appcompat.widget.WithHint) p).getHint();
                    break;
                }
                p = p.getParent();
            }
        }
        KLog.methodOut(79762);
        return ic;
    }
}
