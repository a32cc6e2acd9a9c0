/*
 * A FrameLayout base whose two constructors both run initView, which guarantees a non-null
 * viewParam, makes the view clickable and, when a device check and an API-level flag both pass,
 * hides the navigation bar. Content comes from inflateLayout, which attaches the given layout's
 * views as children of this view. parentView links views into a chain, and onPreload and
 * onPostLoad are empty hooks for subclasses to override.
 */
package com.quavatro.ingkee.common.widget.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.galleza.windmoon.SdkLevels;
import com.galleza.windmoon.Callback;
import com.galleza.windmoon.DeviceChecks;
import com.galleza.windmoon.MethodTracer;
import com.quavatro.ingkee.common.widget.ViewParam;

public class IngKeeBaseView extends FrameLayout {

    protected String message = "";

    protected boolean pending = false;

    protected LayoutInflater layoutInflater;

    protected ViewParam viewParam;

    protected String tag = "";


    private Callback callback = new Callback() {
    };

    @SuppressLint("NewApi")
    public IngKeeBaseView(Context context) {
        super(context);
        MethodTracer.enter(104461);
        initView();
        MethodTracer.exit(104461);
    }

    public IngKeeBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTracer.enter(104462);
        initView();
        MethodTracer.exit(104462);
    }


    private void initView() {
        MethodTracer.enter(104463);
        // viewParam has no field initializer, so it is still null here and each new view gets its
        // own ViewParam.
        if (this.viewParam == null) {
            this.viewParam = new ViewParam();
        }
        // A clickable view returns true from onTouchEvent, so touches on it do not fall through to
        // views underneath.
        this.setClickable(true);

        // Any exception from the device check or the flag change is printed and swallowed so
        // construction still completes.
        try {
            if (DeviceChecks.isMeizuMx() && SdkLevels.atLeastApi14Compat) {
                this.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodTracer.exit(104463);
    }


    /**
     * 视图参数
     *
     * @return viewParam
     */
    public ViewParam getViewParam() {
        return viewParam;
    }


    public void setViewParam(ViewParam viewParam) {
        // Passing the current instance returns early. Null is accepted, so getViewParam can return
        // null afterwards.
        if (this.viewParam == viewParam) {
            return;
        }

        this.viewParam = viewParam;
    }

    public void inflateLayout(int resourceId) {
        MethodTracer.enter(104469);
        layoutInflater = LayoutInflater.from(getContext());
        try {
            // With attachToRoot true the inflated views become children of this view. An
            // OutOfMemoryError is printed and swallowed, so the view may be left without the
            // layout's children.
            layoutInflater.inflate(resourceId, this, true);
        } catch (OutOfMemoryError err) {
            err.printStackTrace();
        }
        MethodTracer.exit(104469);
    }

    @Override
    protected void onAttachedToWindow() {
        MethodTracer.enter(104470);
        super.onAttachedToWindow();
        MethodTracer.exit(104470);
    }

    @Override
    protected void onDetachedFromWindow() {
        MethodTracer.enter(104471);
        super.onDetachedFromWindow();
        MethodTracer.exit(104471);
    }

    /**
     * Only setParentView writes this and only getParentView reads it in this class.
     */
    private IngKeeBaseView parentView;

    public void setParentView(IngKeeBaseView parentView) {
        this.parentView = parentView;
    }

    public IngKeeBaseView getParentView() {
        return parentView;
    }


    public void onPreload() {
    }

    public void onPostLoad() {
    }


}
