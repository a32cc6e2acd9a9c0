/*
 * An activity base that adds swipe-to-go-back by creating a SwipeBackHelper in onCreate and
 * attaching it there, then calling its detach step in onPostCreate. findViewById falls back to the
 * helper when the normal lookup finds nothing, and getSwipeBackLayout hands out the helper's
 * layout. Both of these rely on onCreate having already created the helper.
 */
package com.quavatro.ingkee.common.widget.base;

import android.os.Bundle;
import android.view.View;

import com.galleza.windmoon.MethodTracer;
import com.galleza.windmoon.SwipeBackHelper;
import com.quavatro.ingkee.common.widget.swipelayout.SwipeBackLayout;

/**
 * Activity带侧滑返回功能
 */
public class SwipeBackActivity extends IngKeeBaseActivity {

    private SwipeBackHelper swipeHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTracer.enter(93666);
        super.onCreate(savedInstanceState);
        swipeHelper = new SwipeBackHelper(this);
        swipeHelper.attach();
        MethodTracer.exit(93666);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        MethodTracer.enter(93667);
        super.onPostCreate(savedInstanceState);
        // This runs after the subclass's whole onCreate, including any setContentView call, has
        // finished.
        swipeHelper.detach();
        MethodTracer.exit(93667);
    }

    @Override
    public View findViewById(int id) {
        MethodTracer.enter(93668);
        View v = super.findViewById(id);
        // The null check covers lookups made before the helper exists, for example during
        // super.onCreate. In that case the plain result, which may be null, is returned.
        if (v == null && swipeHelper != null) {
            View found = swipeHelper.findViewById(id);
            MethodTracer.exit(93668);
            return found;
        }
        MethodTracer.exit(93668);
        return v;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        MethodTracer.enter(93669);
        // Throws NullPointerException if called before onCreate, because swipeHelper is still null
        // then.
        SwipeBackLayout layout = swipeHelper.getSwipeBackLayout();
        MethodTracer.exit(93669);
        return layout;
    }

    @Override
    public void onDestroy() {
        MethodTracer.enter(93673);
        super.onDestroy();
        MethodTracer.exit(93673);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MethodTracer.traceWindowFocus(this, hasFocus);

    }


}
