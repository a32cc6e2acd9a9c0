/*
 * Per-view touch UI hooks: two drawing calls get the canvas, list, view, dX/dY offsets, action
 * state and active flag, plus select and clear calls.
 */
package com.galleza.windmoon;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemTouchUi {
    void onDraw(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive);

    void onDrawOver(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive);

    void onSelect(View view);

    void onClear(View view);
}
