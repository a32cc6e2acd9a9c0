package com.galleza.windmoon;

/**
 * Callback for cell events: animation by view id, moves with distance and direction, and removal
 * or update at a row and column.
 */
public interface setOverflowIcon {
        void onCellAnimated(int viewId, int code, float duration, boolean isInner);

        void onCellMoved(int row, int col, float distance, boolean isHorizontal);

        void onCellRemoved(int row, int col);

        void onCellUpdated(int row, int col);
    }
