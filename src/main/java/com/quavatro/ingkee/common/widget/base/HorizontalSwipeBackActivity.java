/*
 * An activity whose screens slide in from the right when opening and slide out to the right when
 * finishing. The content-view, finish and swipe-layout overrides only delegate to the superclass
 * between paired MethodTracer calls.
 */
package com.quavatro.ingkee.common.widget.base;

import android.view.View;
import android.view.ViewGroup;

import com.galleza.windmoon.BaseSwipeBackActivity;
import com.galleza.windmoon.MethodTracer;
import com.quavatro.ingkee.common.R;

public class HorizontalSwipeBackActivity extends BaseSwipeBackActivity {

    @Override
    public FullSwipeBackLayout getSwipeLayout() {
        MethodTracer.linkHelper(93280);
        FullSwipeBackLayout swipeLayout = super.getSwipeLayout();
        MethodTracer.linkExit(93280);
        return swipeLayout;
    }

    @Override
    public void finish() {
        MethodTracer.linkHelper(93281);
        super.finish();
        MethodTracer.linkExit(93281);
    }

    @Override
    public void setContentView(int layoutResId) {
        MethodTracer.linkHelper(93279);
        super.setContentView(layoutResId);
        MethodTracer.linkExit(93279);
    }

    @Override
    public void setContentView(View view) {
        MethodTracer.linkHelper(93278);
        super.setContentView(view);
        MethodTracer.linkExit(93278);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        MethodTracer.linkHelper(93277);
        super.setContentView(view, params);
        MethodTracer.linkExit(93277);
    }

    @Override
    public void initData() {
        MethodTracer.linkHelper(93274);
        // slide_right_in is the enter animation for this screen, and 0 gives the outgoing screen
        // no animation.
        overridePendingTransition(R.anim.slide_right_in, 0);
        MethodTracer.linkExit(93274);
    }

    @Override
    public void onBeforeFinish() {
        MethodTracer.linkHelper(93275);
        // This mirrors initData: the screen returning beneath gets no enter animation, and this
        // screen leaves with slide_right_out.
        overridePendingTransition(0, R.anim.slide_right_out);
        MethodTracer.linkExit(93275);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Superclass handling runs before the focus flag is passed on together with this activity.
        super.onWindowFocusChanged(hasFocus);
        MethodTracer.isDebugBuild(this, hasFocus);
    }
}
