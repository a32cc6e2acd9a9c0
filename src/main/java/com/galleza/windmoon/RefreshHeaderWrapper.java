/*
 * Adapts any View to RefreshComponent for the refresh layout. Each callback forwards to the view
 * when the view itself implements RefreshComponent. Otherwise it does nothing or returns a
 * default: 0 from onFinish and false from isSupportHorizontalDrag. getSpinnerStyle is the one
 * method with its own logic: for a plain view it works out a style from the layout params and
 * caches it in mSpinnerStyle.
 */
package com.galleza.windmoon;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

@SuppressLint("RestrictedApi")
public class RefreshHeaderWrapper implements RefreshComponent {
    /**
     * wrapper view
     */
    View view;
    /**
     * {@link RefreshComponent} spinner style
     */
    private SpinnerStyle mSpinnerStyle;

    /**
     * Constructor for wrapping objects that are not based on RefreshComponent.
     *
     * @param wrapperView wrapper view
     */
    RefreshHeaderWrapper(View wrapperView) {
        // getSpinnerStyle calls getLayoutParams on this view when it is a plain view, so it must
        // not be null.
        this.view = wrapperView;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        MethodTrace.enter(99756);
        if (view instanceof RefreshComponent) {
            int result = ((RefreshComponent) view).onFinish(refreshLayout, success);
            MethodTrace.exit(99756);
            return result;
        }
        MethodTrace.exit(99756);
        return 0;
    }

    @Override
    @Deprecated
    public void setPrimaryColors(int... colors) {
        MethodTrace.enter(99757);
        if (view instanceof RefreshComponent) {
            ((RefreshComponent) view).setPrimaryColors(colors);
        }
        MethodTrace.exit(99757);
    }

    /**
     * Resolution order is the delegate's style (never cached), then the cached value, then the
     * SmartRefreshLayout params field, then a choice from the height. The first non-delegate
     * result is cached and reused, so later changes to the view's layout params are not seen.
     */
    @Override
    public SpinnerStyle getSpinnerStyle() {
        MethodTrace.enter(99758);
        if (view instanceof RefreshComponent) {
            SpinnerStyle style = ((RefreshComponent) view).getSpinnerStyle();
            MethodTrace.exit(99758);
            return style;
        }
        if (mSpinnerStyle != null) {
            MethodTrace.exit(99758);
            return mSpinnerStyle;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A null field here falls through to the height check rather than being cached.
        if (params instanceof SmartRefreshLayout.LayoutParams) {
            mSpinnerStyle = ((SmartRefreshLayout.LayoutParams) params).handleMessage;
            if (mSpinnerStyle != null) {
                MethodTrace.exit(99758);
                return mSpinnerStyle;
            }
        }
        // For height 200 this picks Translate; for height 0 or MATCH_PARENT (-1) it picks Scale.
        // Null params also give Translate.
        if (params != null && (params.height == 0 || params.height == ViewGroup.LayoutParams.MATCH_PARENT)) {
            //处理高度是0和match的时候，当做height = matchParent来处理
            mSpinnerStyle = SpinnerStyle.Scale;
        } else {
            mSpinnerStyle = SpinnerStyle.Translate;
        }
        MethodTrace.exit(99758);
        return mSpinnerStyle;
    }

    /**
     * The kernel and sizes pass through unchanged; a plain view is never told its height or
     * maximum drag height.
     */
    @Override
    public void onInitialized(RefreshLayout kernel, int height, int maxDragHeight) {
        MethodTrace.enter(99759);
        if (view instanceof RefreshComponent) {
            ((RefreshComponent) view).onInitialized(kernel, height, maxDragHeight);
        }
        MethodTrace.exit(99759);
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        MethodTrace.enter(99761);
        boolean supported = view instanceof RefreshComponent && ((RefreshComponent) view).isSupportHorizontalDrag();
        MethodTrace.exit(99761);
        return supported;
    }

    /**
     * Horizontal drag is forwarded whether or not isSupportHorizontalDrag returns true.
     */
    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
        MethodTrace.enter(99762);
        if (view instanceof RefreshComponent) {
            ((RefreshComponent) view).onHorizontalDrag(percentX, offsetX, offsetMax);
        }
        MethodTrace.exit(99762);
    }

    @Override
    public void onMoving(float percent, int offset, int headerHeight, int maxDragHeight) {
        MethodTrace.enter(99764);
        if (view instanceof RefreshComponent) {
            ((RefreshComponent) view).onMoving(percent, offset, headerHeight, maxDragHeight);
        }
        MethodTrace.exit(99764);
    }

    @Override
    public void onReleasing(float percent, int offset, int headerHeight, int maxDragHeight) {
        MethodTrace.enter(99766);
        if (view instanceof RefreshComponent) {
            ((RefreshComponent) view).onReleasing(percent, offset, headerHeight, maxDragHeight);
        }
        MethodTrace.exit(99766);
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int headerHeight, int maxDragHeight) {
        MethodTrace.enter(99767);
        if (view instanceof RefreshComponent) {
            ((RefreshComponent) view).onReleased(refreshLayout, headerHeight, maxDragHeight);
        }
        MethodTrace.exit(99767);
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        MethodTrace.enter(99768);
        if (view instanceof RefreshComponent) {
            ((RefreshComponent) view).onStartAnimator(refreshLayout, height, maxDragHeight);
        }
        MethodTrace.exit(99768);
    }

    /**
     * Two onStateChanged overloads exist: one takes a RefreshController with heights, and one
     * takes the layout with old and new RefreshState. Both forward only to a RefreshComponent
     * view.
     */
    @Override
    public void onStateChanged(RefreshController controller, int height, int maxDragHeight) {
        if (view instanceof RefreshComponent) {
            ((RefreshComponent) view).onStateChanged(controller, height, maxDragHeight);
        }
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        MethodTrace.enter(99771);
        if (view instanceof RefreshComponent) {
            ((RefreshComponent) view).onStateChanged(refreshLayout, oldState, newState);
        }
        MethodTrace.exit(99771);
    }

}
