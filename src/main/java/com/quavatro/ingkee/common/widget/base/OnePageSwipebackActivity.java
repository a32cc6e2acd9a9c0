/*
 * An abstract swipe-back activity that sets the container layout and configures the inherited
 * SwipeBackLayout to track edge swipes across half the screen width. It registers itself with that
 * layout through K0 as its XI_2 listener, then asks the subclass to build its views in
 * initContent. A slide-in enter animation is paired with a slide-out exit animation applied in
 * finish.
 */
package com.quavatro.ingkee.common.widget.base;

import android.os.Bundle;

import com.galleza.windmoon.DisplayUtil;
import com.galleza.windmoon.MethodTracer;
import com.quavatro.ingkee.common.R;
import com.quavatro.ingkee.common.widget.swipelayout.SwipeBackLayout;

public abstract class OnePageSwipebackActivity extends SwipeBackActivity implements SwipeBackLayout.XI_2 {

    private SwipeBackLayout swipeBackLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container);
        swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeTrackingEnabled(1);
        swipeBackLayout.K0(this);
        // Example: a 1080-pixel-wide screen gives an edge size of 540, so a swipe starting within
        // 540 pixels of the tracked edge can begin.
        int halfWidth = DisplayUtil.getScreenWidth(this) / 2;
        swipeBackLayout.setEdgeSize(halfWidth);
        initContent();
        applyEnterAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Edge tracking is set again on every resume, so it is back on after the activity returns
        // to the foreground.
        swipeBackLayout.setEdgeTrackingEnabled(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected abstract void initContent();

    protected void applyEnterAnimation() {
        overridePendingTransition(R.anim.slide_right_in, R.anim.empyt_anim);
    }

    protected void applyExitAnimation() {
        overridePendingTransition(R.anim.empyt_anim, R.anim.slide_right_out);
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is overridden after super.finish, so it replaces the default closing
        // animation.
        applyExitAnimation();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MethodTracer.traceWindowFocus(this, hasFocus);
    }

}
