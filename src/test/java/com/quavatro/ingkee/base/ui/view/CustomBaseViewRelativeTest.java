/*
 * Checks that a base relative view whose subclass reports no layout id still runs its initView
 * hook when built with an attribute set, the constructor that layout inflation uses.
 */
package com.quavatro.ingkee.base.ui.view;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomBaseViewRelativeTest {

    /** A view that builds its content in code (no layout id), as a layout file would create it. */
    static class CodeBuiltView extends CustomBaseViewRelative {
        /**
         * The field has no initializer, so a value set while the superclass constructor runs is
         * not reset after it.
         */
        boolean initialised;

        CodeBuiltView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void initView() {
            // Records that the hook ran during construction, so the test can read the flag right
            // after new.
            initialised = true;
        }

        @Override
        protected int getLayoutId() {
            // Returning -1 gives the no-layout case under test.
            return -1;
        }
    }

    @Test
    public void aViewWithoutLayoutIdCreatedFromXmlIsInitialised() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CodeBuiltView view = new CodeBuiltView(activity, Robolectric.buildAttributeSet().build());
        assertTrue(view.initialised);
    }
}
