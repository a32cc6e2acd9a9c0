package com.galleza.windmoon;

import com.quavatro.ingkee.common.widget.webkit.bridge.InkeJsLoginModel;

/**
 * Static entry points matching the callback interface's methods. Every body is empty, so calling
 * them has no effect and the callback passed in is never invoked.
 */
public final class StaggeredGridLayoutManager
{
    public static void followAnchor(final StaggeredGridLayoutManager$LayoutParams staggeredGridLayoutManager$LayoutParams) {
    }
    
    public static void jsLogin(final StaggeredGridLayoutManager$LayoutParams staggeredGridLayoutManager$LayoutParams, final InkeJsLoginModel inkeJsLoginModel) {
    }
    
    public static void setShareInfo(final StaggeredGridLayoutManager$LayoutParams staggeredGridLayoutManager$LayoutParams, final SwipeRefreshLayout swipeRefreshLayout) {
    }
    
    public static void setShareRedPocketImageInfo(final StaggeredGridLayoutManager$LayoutParams staggeredGridLayoutManager$LayoutParams, final ShareRedPocketImageModel model) {
    }
    
    public static void setTopTitle(final StaggeredGridLayoutManager$LayoutParams staggeredGridLayoutManager$LayoutParams, final TopTitleModel model) {
    }
    
    public static void setWXEmpowerModel(final StaggeredGridLayoutManager$LayoutParams staggeredGridLayoutManager$LayoutParams, final WXEmpowerModel model) {
    }
    
    public static void updateLivePreInfo(final StaggeredGridLayoutManager$LayoutParams staggeredGridLayoutManager$LayoutParams, final LivePreInfoModel model) {
    }
}
