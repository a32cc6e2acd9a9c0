// Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.SmartRefreshLayout: the
// served 2.x SmartRefreshLayout (which does the pulling, header and footer) under its 1.x name, with
// the 1.x listeners and layout params and the renamed members its callers use.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {
    static {
        // 1.x gave a layout without a header of its own its default header; the 2.x kernel has none,
        // and without one a pull or autoRefresh falls back before it refreshes: a plain header view.
        setDefaultRefreshHeaderCreator((context, layout) -> new com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper(new android.view.View(context)));
    }

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        super.setOnLoadMoreListener(listener);
        return this;
    }

    /** The 2.x setters, hidden from Kotlin so that a lambda takes the 1.x listener. */
    @Override
    @kotlin.Deprecated(message = "1.x listener", level = kotlin.DeprecationLevel.HIDDEN)
    public com.scwang.smart.refresh.layout.api.RefreshLayout setOnRefreshListener(
            com.scwang.smart.refresh.layout.listener.OnRefreshListener listener) {
        return super.setOnRefreshListener(listener);
    }

    @Override
    @kotlin.Deprecated(message = "1.x listener", level = kotlin.DeprecationLevel.HIDDEN)
    public com.scwang.smart.refresh.layout.api.RefreshLayout setOnLoadMoreListener(
            com.scwang.smart.refresh.layout.listener.OnLoadMoreListener listener) {
        return super.setOnLoadMoreListener(listener);
    }

    /** setOnRefreshListener. */
    public void K0(OnRefreshListener listener) {
        setOnRefreshListener(listener);
    }

    /** setOnLoadMoreListener. */
    public void XI(OnLoadMoreListener listener) {
        setOnLoadMoreListener(listener);
    }

    /** setEnableLoadMore. */
    public void XI(boolean enabled) {
        setEnableLoadMore(enabled);
    }

    /** setEnableRefresh. */
    public void onServiceConnected(boolean enabled) {
        setEnableRefresh(enabled);
    }

    /** autoRefresh. */
    public void handleMessage() {
        autoRefresh();
    }

    /** finishRefresh(delayed). */
    public void handleMessage(int delayed) {
        finishRefresh(delayed);
    }

    /** finishRefresh. */
    public void K0() {
        finishRefresh();
    }

    /** finishLoadMore. */
    public void K0$XI() {
        finishLoadMore();
    }

    /** isRefreshing. */
    public boolean XI$K0() {
        return isRefreshing();
    }

    /** isLoading. */
    public boolean onChange() {
        return isLoading();
    }

    @Override
    public boolean isEnableLoadMore() {
        return mEnableLoadMore;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /** The 2.x params, with the spinner style as a 1.x SpinnerStyle (handleMessage) and the
     * background colour also under its renamed name K0$XI. */
    public static class LayoutParams extends com.scwang.smart.refresh.layout.SmartRefreshLayout.LayoutParams {
        public SpinnerStyle handleMessage;
        public int K0$XI;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            K0$XI = backgroundColor;
            if (spinnerStyle != null) {
                handleMessage = SpinnerStyle.values()[spinnerStyle.ordinal];
            }
        }
    }
}
