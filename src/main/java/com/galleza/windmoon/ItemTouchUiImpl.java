/*
 * Draws RecyclerView items during drag or swipe: onDraw moves the view by dX and dY and, on
 * Lollipop and later, lifts an actively touched view just above the highest elevation among its
 * siblings. The view's prior elevation is stored in a view tag the first time, so repeated onDraw
 * calls during one gesture do not raise it again. onClear restores that stored value, clears the
 * tag and resets translation to zero. All per-view state lives in tags, so one shared INSTANCE
 * serves every view.
 */
package com.galleza.windmoon;

import android.graphics.Canvas;
import android.os.Build;
import android.view.View;

import androidx.recyclerview.R;
import androidx.recyclerview.widget.RecyclerView;

class ItemTouchUiImpl implements ItemTouchUi {

    static final ItemTouchUi INSTANCE;

    static {
        MethodTrace.enter(84961);
        INSTANCE = new ItemTouchUiImpl();
        MethodTrace.exit(84961);
    }

    @Override
    public void onSelect(final View view) {
    }

    @Override
    public void onDraw(
            final Canvas c,
            final RecyclerView recyclerView,
            final View view,
            final float dX,
            final float dY, final int actionState, final boolean isCurrentlyActive) {
        MethodTrace.enter(84957);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isCurrentlyActive) {
                // A null tag means the view has not yet been lifted in this gesture.
                Object originalElevation = view.getTag(R.id.item_touch_helper_previous_elevation);
                if (originalElevation == null) {
                    originalElevation = ViewHelper.getElevation(view);
                    // Example: siblings at elevations 0, 4 and 2 give a max of 4, so the dragged
                    // view gets 5. The dragged view is skipped in the search so its own raised
                    // value does not compound.
                    final float newElevation = 1f + findMaxElevation(recyclerView, view);
                    ViewHelper.setElevation(view, newElevation);
                    view.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
                }
            }
        }
        // Translation is applied on every API level, even where elevation is not touched.
        view.setTranslationX(dX);
        view.setTranslationY(dY);
        MethodTrace.exit(84957);
    }

    /**
     * Returns 0 when there are no other children or none has positive elevation.
     */
    private static float findMaxElevation(final RecyclerView recyclerView, final View itemView) {
        MethodTrace.enter(84958);
        final int childCount = recyclerView.getChildCount();
        float max = 0;
        for (int i = 0; i < childCount; i++) {
            final View child = recyclerView.getChildAt(i);
            if (child == itemView) {
                continue;
            }
            final float elevation = ViewHelper.getElevation(child);

            if (elevation > max) {
                max = elevation;
            }
        }
        MethodTrace.exit(84958);
        return max;
    }

    @Override
    public void onDrawOver(
            final Canvas c,
            final RecyclerView recyclerView,
            final View view,
            final float dX,
            final float dY,
            final int actionState,
            final boolean isCurrentlyActive) {
    }

    @Override
    public void onClear(final View view) {
        MethodTrace.enter(84959);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
            // Only a Float tag is restored; any other value is just cleared.
            if (tag instanceof Float) {
                ViewHelper.setElevation(view, (Float) tag);
            }
            view.setTag(R.id.item_touch_helper_previous_elevation, null);
        }

        // Translation is reset on every API level, undoing what onDraw applied.
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        MethodTrace.exit(84959);
    }

}
