/*
 * Routes view transition operations to a per-SDK implementation chosen once when the class loads.
 * It also exposes transition alpha and clip bounds as android.util.Property objects so animators
 * can drive them. The first static block picks the newest implementation whose minimum API level
 * the device meets, and every static setter and getter delegates to that single shared instance.
 * The overlay and window-id helpers choose their API 18 or API 14 variant on each call instead.
 * Static initializers run in source order, so the MethodTrace pair for id 28676 brackets both the
 * implementation choice and the construction of the two Property fields.
 */
package com.galleza.windmoon;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.util.Property;
import android.view.View;

import androidx.transition.ViewOverlayApi14;

public class ViewPropertyCompat {

    private static ViewPropertyImpl transitionImpl;

    static {
        MethodTrace.enter(28676);
        // Checks run from the highest level down, so a device on API 30 gets the Api29 variant and
        // one below KitKat falls back to the base ViewPropertyImpl.
        final int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.Q) {
            transitionImpl = new ViewPropertyImplApi29();
        } else if (version >= Build.VERSION_CODES.M) {
            transitionImpl = new ViewPropertyImplApi23();
        } else if (version >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            transitionImpl = new ViewPropertyImplApi22();
        } else if (version >= Build.VERSION_CODES.LOLLIPOP) {
            transitionImpl = new ViewPropertyImplApi21();
        } else if (version >= Build.VERSION_CODES.KITKAT) {
            transitionImpl = new ViewPropertyImplApi19();
        } else {
            transitionImpl = new ViewPropertyImpl();
        }
    }

    /**
     * Reads and writes transition alpha through the static helpers below, so values pass through
     * the SDK-specific implementation. The Float value is unboxed on set, so null must not be
     * passed.
     */
    public static final Property<View, Float> TRANSLATION_ALPHA = new Property<View, Float>(Float.class, "translationAlpha") {
        @Override
        public Float get(View view) {
            MethodTrace.enter(28657);
            float alpha = getTransitionAlpha(view);
            MethodTrace.exit(28657);
            return alpha;
        }

        @Override
        public void set(View view, Float value) {
            MethodTrace.enter(28658);
            setTransitionAlpha(view, value);
            MethodTrace.exit(28658);
        }
    };

    /**
     * Delegates to ViewCompatHelper rather than the chosen implementation, so clip bounds do not
     * depend on the SDK choice made above.
     */
    public static final Property<View, Rect> CLIP_BOUNDS = new Property<View, Rect>(Rect.class, "clipBounds") {
        @Override
        public Rect get(View view) {
            MethodTrace.enter(28661);
            Rect rect = ViewCompatHelper.getClipBounds(view);
            MethodTrace.exit(28661);
            return rect;
        }

        @Override
        public void set(View view, Rect value) {
            MethodTrace.enter(28662);
            ViewCompatHelper.setClipBounds(view, value);
            MethodTrace.exit(28662);
        }
    };

    static {
        MethodTrace.exit(28676);
    }

    public static ViewOverlayImpl getOverlay(View view) {
        MethodTrace.enter(28665);
        // On API 18 and up a new overlay wrapper is built on every call, while older levels use
        // ViewOverlayApi14.createFrom.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            ViewOverlayApi18 overlay = new ViewOverlayApi18(view);
            MethodTrace.exit(28665);
            return overlay;
        } else {
            ViewOverlayApi14 overlay = ViewOverlayApi14.createFrom(view);
            MethodTrace.exit(28665);
            return overlay;
        }
    }

    public static WindowIdImpl getWindowOverlay(View view) {
        MethodTrace.enter(28666);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            WindowIdApi18 windowId = new WindowIdApi18(view);
            MethodTrace.exit(28666);
            return windowId;
        } else {
            // Below API 18 the id is built from the view's window token, which is null while the
            // view is not attached to a window.
            WindowIdApi14 windowId = new WindowIdApi14(view.getWindowToken());
            MethodTrace.exit(28666);
            return windowId;
        }
    }

    public static void setTransitionAlpha(View view, float alpha) {
        MethodTrace.enter(28667);
        transitionImpl.setTransitionAlpha(view, alpha);
        MethodTrace.exit(28667);
    }

    public static float getTransitionAlpha(View view) {
        MethodTrace.enter(28668);
        float alpha = transitionImpl.getTransitionAlpha(view);
        MethodTrace.exit(28668);
        return alpha;
    }

    public static void saveTransitionState(View view) {
        MethodTrace.enter(28669);
        transitionImpl.saveTransitionState(view);
        MethodTrace.exit(28669);
    }

    public static void restoreTransitionState(View view) {
        MethodTrace.enter(28670);
        transitionImpl.restoreTransitionState(view);
        MethodTrace.exit(28670);
    }

    public static void setTransitionVisibility(View view, int visibility) {
        MethodTrace.enter(28671);
        transitionImpl.setTransitionVisibility(view, visibility);
        MethodTrace.exit(28671);
    }

    public static void setAnimationMatrix(View view, Matrix matrix) {
        MethodTrace.enter(28672);
        transitionImpl.setAnimationMatrix(view, matrix);
        MethodTrace.exit(28672);
    }

    public static void setTransformMatrix(View view, Matrix matrix) {
        MethodTrace.enter(28673);
        transitionImpl.setTransformMatrix(view, matrix);
        MethodTrace.exit(28673);
    }

    public static void setMatrix(View view, Matrix matrix) {
        MethodTrace.enter(28674);
        transitionImpl.setMatrix(view, matrix);
        MethodTrace.exit(28674);
    }

    public static void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        MethodTrace.enter(28675);
        transitionImpl.setLeftTopRightBottom(view, left, top, right, bottom);
        MethodTrace.exit(28675);
    }

}
