/*
 * Activity base that styles the status bar from a DebugConfig annotation on the concrete subclass.
 * onCreate looks up the annotation once, keeps it in a field, and applies the bar settings. Each
 * setContentView overload then reapplies the fits-system-windows setting once its content is
 * attached.
 */
package com.galleza.common.ui.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.galleza.windmoon.DebugConfig;
import com.galleza.windmoon.MethodTracer;
import com.galleza.windmoon.StatusBarUtils;

/**
 * Activity base whose status bar look comes from a DebugConfig annotation on the concrete
 * subclass. Without the annotation, every hook leaves the window as it is.
 */
public class IkCompatActivity extends AppCompatActivity {
    /**
     * Null when the subclass has no annotation. Only onCreate sets it, and applyAnnotationConfig
     * reads it.
     */
    private DebugConfig annotation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTracer.enter(31297);
        super.onCreate(savedInstanceState);
        // Subclasses must call super.onCreate before setContentView. Otherwise the field is still
        // null and no settings are applied.
        setupFromAnnotation();
        MethodTracer.exit(31297);
    }

    @Override
    public void setContentView(int layoutResID) {
        MethodTracer.enter(31298);
        super.setContentView(layoutResID);
        // The same follow-up runs for all three overloads, so no form of setting content skips it.
        applyAnnotationConfig();
        MethodTracer.exit(31298);
    }

    @Override
    public void setContentView(View view) {
        MethodTracer.enter(31299);
        super.setContentView(view);
        applyAnnotationConfig();
        MethodTracer.exit(31299);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        MethodTracer.enter(31300);
        super.setContentView(view, params);
        applyAnnotationConfig();
        MethodTracer.exit(31300);
    }

    // Reads the style annotation on the concrete activity class and applies the status bar settings.
    private void setupFromAnnotation() {
        MethodTracer.enter(31301);
        annotation = getClass().getAnnotation(DebugConfig.class);
        if (annotation != null) {
            // enableDebug takes priority. With both flags true, only the status-and-navigation
            // call runs.
            if (annotation.enableDebug()) {
                StatusBarUtils.setTransparentStatusAndNavBar(this);
            } else if (annotation.enableReporting()) {
                StatusBarUtils.setTransparentStatusBar(this);
            }

            // Runs whenever the annotation is present, even if neither transparency flag is set.
            StatusBarUtils.setLightStatusBarMode(this, annotation.enableTracking());
        }
        MethodTracer.exit(31301);
    }

    private void applyAnnotationConfig() {
        MethodTracer.enter(31302);
        if (annotation != null) {
            StatusBarUtils.setFitsSystemWindows(this, annotation.enableCache());
        }
        MethodTracer.exit(31302);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The tracer is told about the focus change only after the framework has handled it.
        MethodTracer.onWindowFocusChanged(this, hasFocus);
    }
}
