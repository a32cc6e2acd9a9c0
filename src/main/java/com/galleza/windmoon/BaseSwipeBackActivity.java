/*
 * Lets a subclass page be closed by a swipe. Each setContentView overload calls setupSwipeLayout
 * after the superclass installs the content. That call moves the decor view's first child into a
 * new FullSwipeBackLayout and puts the layout back into the decor. onCreate runs initContent and
 * then initData, both after super.onCreate. A full swipe finishes the activity with no exit
 * animation.
 */
package com.galleza.windmoon;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.quavatro.ingkee.common.widget.base.FullSwipeBackLayout;
import com.quavatro.ingkee.common.widget.base.IngKeeBaseActivity;

/**
 * Base activity for Activities which need swipe back supported
 */
public abstract class BaseSwipeBackActivity extends IngKeeBaseActivity {


    /**
     * Runs in onCreate right after initContent, so anything initContent builds already exists
     * here.
     */
    protected abstract void initData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
        initData();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(), including when the swipe listener closes the page.
        onBeforeFinish();
    }

    protected abstract void onBeforeFinish();

    /**
     * Empty by default; a setContentView call made here also triggers setupSwipeLayout.
     */
    protected void initContent() {

    }

    /**
     * Null until the first setContentView call, so getSwipeLayout returns null before that.
     */
    private FullSwipeBackLayout swipeLayout;

    public FullSwipeBackLayout getSwipeLayout() {
        return swipeLayout;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setupSwipeLayout();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setupSwipeLayout();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        setupSwipeLayout();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MethodTrace.onFocusChanged(this, hasFocus);
    }


    public void setupSwipeLayout() {
        // A layout that already has a parent is kept, so a second setContentView call does not
        // wrap the content again.
        if (swipeLayout != null && swipeLayout.getParent() != null) {
            return;
        }
        swipeLayout = new FullSwipeBackLayout(this);
        swipeLayout.addOnSwipeProgressChangedListener(new FullSwipeBackLayout.OnSwipeProgressChangedListener() {
            @Override
            public void onSwipeProgressChanged(float swipeBackFraction, float swipeBackFactor) {
                MethodTrace.enter(102923);
                // Either value reaching 1f counts as a full swipe; overridePendingTransition(0, 0)
                // then turns off the window exit animation.
                if (swipeBackFraction >= 1f || swipeBackFactor >= 1f) {
                    finish();
                    overridePendingTransition(0, 0);
                }
                MethodTrace.exit(102923);
            }
        });

        SwipeBackHelper.attach(this);

        // Move the decor's content into the swipe layout
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
        try {
            decor.removeView(decorChild);
        } catch (Exception e) {
            LogHelper.log(e.getMessage());
        }
        swipeLayout.addView(decorChild);
        decor.addView(swipeLayout);
        // Runs only after the swipe layout has been added to the decor, so overrides see it
        // attached.
        initSwipeLayout();
    }

    /** Sets the new swipe layout up; pages set their own swipe settings here (VerticalSwipeBackActivity). */
    public void initSwipeLayout() {
    }
}
