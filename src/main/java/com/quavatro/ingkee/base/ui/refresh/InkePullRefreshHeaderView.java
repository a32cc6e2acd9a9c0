/*
 * Header view for the pull-to-refresh frame that shows a frame animation while a refresh runs. The
 * frame calls it through PtrUIHandler. Refresh begin loads the pull_refresh drawable into
 * headerImage and starts it as an AnimationDrawable, and refresh complete stops that animation and
 * shows a still image. Position changes are only logged, and prepare and reset do nothing.
 */
package com.quavatro.ingkee.base.ui.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.galleza.windmoon.MethodTracer;
import in.srain.cube.views.ptr.indicator.PtrIndicator;
import in.srain.cube.views.ptr.PtrUIHandler;
import com.quavatro.ingkee.base.ui.R;
import com.quavatro.ingkee.base.ui.view.CustomBaseViewRelative;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class InkePullRefreshHeaderView extends CustomBaseViewRelative implements PtrUIHandler {

    /**
     * Kept between begin and complete so the complete callback can stop the animation that begin
     * started; it is null until the first refresh begins.
     */
    private AnimationDrawable loadingAnimation = null;
    /**
     * Found in initView. The refresh callbacks use it without a null check, so initView must have
     * run first.
     */
    private ImageView headerImage;

    public InkePullRefreshHeaderView(Context context) {
        super(context);
    }

    public InkePullRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.inke_refresh_header_view;
    }

    @Override
    public void initView() {
        MethodTracer.enter(87917);
        headerImage = findViewById(R.id.header_image);
        MethodTracer.exit(87917);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        MethodTracer.enter(87918);
        headerImage.setImageResource(R.drawable.pull_refresh);
        loadingAnimation = (AnimationDrawable) headerImage.getDrawable();
        // AnimationDrawable.start does nothing while the animation is running, so stopping it
        // first lets the start below begin the animation again.
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        headerImage.setImageDrawable(loadingAnimation);
        loadingAnimation.start();
        MethodTracer.exit(87918);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        MethodTracer.enter(87920);
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        // Swapping in a static drawable after the stop leaves the header showing a still image
        // until the next refresh begins.
        headerImage.setImageResource(R.drawable.beta_inke_loading_1);
        MethodTracer.exit(87920);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        MethodTracer.enter(87922);
        Log.d("InkeRefreshHeaderView", "isUnderTouch：" + isUnderTouch);
        MethodTracer.exit(87922);
    }


}
