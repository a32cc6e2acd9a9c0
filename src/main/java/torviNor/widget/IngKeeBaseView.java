/*
 * Base FrameLayout for the widget views, holding a ViewParam, a connected flag and two text fields
 * for subclasses. Both constructors run setup, which creates the ViewParam, makes the view
 * clickable, and on one device family hides the navigation bar. markConnected and markDisconnected
 * toggle the flag that isConnected reports. isHostFinishing checks whether the hosting Activity is
 * finishing.
 */
package torviNor.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.galleza.windmoon.MethodTracer;
import com.galleza.windmoon.DeviceChecks;
import com.galleza.windmoon.SdkLevels;
import com.quavatro.ingkee.common.widget.ViewParam;

public class IngKeeBaseView extends FrameLayout {

    /**
     * setup always gives this a value, but setViewParam can later replace it with any object,
     * including null.
     */
    protected ViewParam viewParam;

    protected String statusText = "";

    protected String hintText = "";
    /**
     * Set by markConnected and cleared by markDisconnected. Because the field is public, other
     * code can also write it directly.
     */
    public boolean connected = false;

    public IngKeeBaseView(Context context) {
        super(context);
        MethodTracer.enter(96121);
        setup();
        MethodTracer.exit(96121);
    }

    public IngKeeBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTracer.enter(96122);
        setup();
        MethodTracer.exit(96122);
    }

    private void setup() {
        MethodTracer.enter(96124);
        // The field has no initializer and setup runs right after super, so during construction
        // this branch always creates a fresh ViewParam.
        if (viewParam == null) {
            viewParam = new ViewParam();
        }
        // A clickable view consumes touches its children do not handle, so those touches do not
        // fall through to views behind it.
        setClickable(true);
        // If the device check or the flag call throws, the error is only printed and construction
        // carries on.
        try {
            if (DeviceChecks.isMeizuMx() && SdkLevels.atLeastApi14Compat) {
                setSystemUiVisibility(SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodTracer.exit(96124);
    }

    public ViewParam getViewParam() {
        return viewParam;
    }

    public void setViewParam(ViewParam param) {
        if (viewParam != param) {
            this.viewParam = param;
        }
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    public void onViewReady() {
    }

    public void markConnected() {
        connected = true;
    }

    public void markDisconnected() {
        if (connected) {
            connected = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        MethodTracer.enter(96127);
        super.onAttachedToWindow();
        MethodTracer.exit(96127);
    }

    @Override
    public void onDetachedFromWindow() {
        MethodTracer.enter(96128);
        super.onDetachedFromWindow();
        MethodTracer.exit(96128);
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Only a context that is itself an Activity counts. A view built with a wrapping context, such
     * as a ContextThemeWrapper, reports false even when its Activity is finishing.
     */
    public boolean isHostFinishing() {
        MethodTracer.enter(96129);
        Context ctx = getContext();
        if (ctx != null && ctx instanceof Activity) {
            boolean result = ((Activity) ctx).isFinishing();
            MethodTracer.exit(96129);
            return result;
        } else {
            MethodTracer.exit(96129);
            return false;
        }
    }
}
