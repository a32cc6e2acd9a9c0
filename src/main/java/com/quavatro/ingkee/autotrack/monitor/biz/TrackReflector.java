/*
 * Reads and replaces the click listener stored inside an Android View through reflection, so the
 * listener can be fetched or swapped without the public setter. A singleton, created on first use,
 * resolves the reflective handles once in its constructor and chooses them by SDK level. On API 14
 * and above the listener sits in a ListenerInfo object held by the view; below that it sits
 * directly on the view. getOnClickListener and setOnClickListener repeat the same SDK check to
 * pick the private path that matches. A handle that fails to resolve stays null, so the accessors
 * return null or do nothing.
 */
package com.quavatro.ingkee.autotrack.monitor.biz;

import android.os.Build;
import android.view.View;

import com.galleza.windmoon.MethodTrace;
import com.quavatro.ingkee.autotrack.utils.AutoTrackLogger;

import java.lang.reflect.Field;

public class TrackReflector {
    /**
     * Built by the first getInstance call and returned by every later call.
     */
    private static TrackReflector INSTANCE = null;
    Class<?> mClassView = null;
    /**
     * Resolved only below API 14; on newer devices it stays null and is never read.
     */
    Field mFieldView_mOnClickListener = null;
    /**
     * This handle and mFieldViewListenerInfo_mOnClickListener are resolved only on API 14 and
     * above, and the V14 accessors act only when both are non-null.
     */
    Field mFieldView_mListenerInfo = null;
    Class<?> mClassViewListenerInfo = null;
    Field mFieldViewListenerInfo_mOnClickListener = null;

    private TrackReflector() {
        MethodTrace.enter(77882);
        try {
            // If View cannot be loaded, mClassView stays null, every later lookup is skipped and
            // all handles stay null.
            mClassView = Class.forName("android.view.View");
        } catch (ClassCastException e) {
            AutoTrackLogger.e("Class of view cast exception.");
        } catch (ClassNotFoundException e) {
            AutoTrackLogger.e("Class Not Found.");
        }
        // Uses the same threshold as the public accessors, so the handles resolved here are the
        // ones the chosen path later reads.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // API 14 = 4.0
            if (mClassView != null) {
                try {
                    mFieldView_mListenerInfo = mClassView
                            .getDeclaredField("mListenerInfo");
                    mFieldView_mListenerInfo.setAccessible(true);
                } catch (NoSuchFieldException e) {
                    AutoTrackLogger.e("No Such Field.");
                }
            }
            if (mClassView != null) {
                try {
                    // ListenerInfo is a nested class, so its binary name joins the two names with
                    // '$'. If this lookup fails, mFieldView_mListenerInfo may already be set while
                    // the inner handle stays null, and the V14 accessors then return early.
                    mClassViewListenerInfo = Class
                            .forName("android.view.View$ListenerInfo");

                    mFieldViewListenerInfo_mOnClickListener = mClassViewListenerInfo
                            .getDeclaredField("mOnClickListener");
                    mFieldViewListenerInfo_mOnClickListener.setAccessible(true);

                } catch (NoSuchFieldException e) {
                    AutoTrackLogger.e("No Such Field.");
                } catch (ClassNotFoundException e) {
                    AutoTrackLogger.e("Class Not Found.");
                }
            }
        } else {
            if (mClassView != null) {
                try {
                    mFieldView_mOnClickListener = mClassView
                            .getDeclaredField("mOnClickListener");
                    // The field is not public, so reflective reads and writes need this access
                    // flag.
                    if (!mFieldView_mOnClickListener.isAccessible()) {
                        mFieldView_mOnClickListener.setAccessible(true);
                    }

                } catch (NoSuchFieldException e) {
                    AutoTrackLogger.e("No Such Field.");
                }
            }

        }
        MethodTrace.exit(77882);
    }

    public static TrackReflector getInstance() {
        MethodTrace.enter(77883);
        if (INSTANCE == null) {
            INSTANCE = new TrackReflector();
        }
        TrackReflector trackReflector = INSTANCE;
        MethodTrace.exit(77883);
        return trackReflector;
    }

    public View.OnClickListener getOnClickListener(View view) {
        MethodTrace.enter(77884);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // API 14+ reads through ListenerInfo; older levels read the field on View directly.
            View.OnClickListener onClickListenerV14 = getOnClickListenerV14(view);
            MethodTrace.exit(77884);
            return onClickListenerV14;
        } else {
            View.OnClickListener onClickListenerV = getOnClickListenerV(view);
            MethodTrace.exit(77884);
            return onClickListenerV;
        }
    }

    public void setOnClickListener(View view, View.OnClickListener onClickListener) {
        MethodTrace.enter(77885);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            setOnClickListenerV14(view, onClickListener);
        } else {
            setOnClickListenerV(view, onClickListener);
        }
        MethodTrace.exit(77885);
    }

    private View.OnClickListener getOnClickListenerV(View view) {
        MethodTrace.enter(77886);
        // A missing handle returns null, just as a view with no listener does, so callers cannot
        // tell the two cases apart.
        if (mFieldView_mOnClickListener == null) {
            MethodTrace.exit(77886);
            return null;
        }
        try {
            View.OnClickListener onClickListener = (View.OnClickListener) mFieldView_mOnClickListener.get(view);
            MethodTrace.exit(77886);
            return onClickListener;
        } catch (IllegalAccessException e) {
            AutoTrackLogger.e("Illegal Access.");
            MethodTrace.exit(77886);
            return null;
        }
    }

    private void setOnClickListenerV(View view, View.OnClickListener onClickListener) {
        MethodTrace.enter(77887);
        // A null view returns without writing, as does a handle that failed to resolve.
        if (mFieldView_mOnClickListener == null || view == null) {
            MethodTrace.exit(77887);
            return;
        }
        try {
            mFieldView_mOnClickListener.setAccessible(true);
            mFieldView_mOnClickListener.set(view, onClickListener);
        } catch (IllegalAccessException e) {
            AutoTrackLogger.e("Illegal Access.");
        }
        MethodTrace.exit(77887);
    }

    private View.OnClickListener getOnClickListenerV14(View view) {
        MethodTrace.enter(77888);
        if (mFieldView_mListenerInfo == null
                || mFieldViewListenerInfo_mOnClickListener == null) {
            MethodTrace.exit(77888);
            return null;
        }
        try {
            // The ListenerInfo object is fetched from the view on every call rather than cached,
            // because each view holds its own.
            Object obj = mFieldView_mListenerInfo.get(view);
            View.OnClickListener onClickListener = null;
            // When the view holds no ListenerInfo object, no listener can be stored and null is
            // returned.
            if (obj != null) {
                onClickListener =
                        (View.OnClickListener) mFieldViewListenerInfo_mOnClickListener
                                .get(obj);
            }
            MethodTrace.exit(77888);
            return onClickListener;
        } catch (IllegalAccessException e) {
            AutoTrackLogger.e("Illegal Access.");
            MethodTrace.exit(77888);
            return null;
        }
    }

    private void setOnClickListenerV14(View view, View.OnClickListener onClickListener) {
        MethodTrace.enter(77889);
        // Any missing handle or a null view ends the call with no change to the view.
        if (mFieldView_mListenerInfo == null || mFieldViewListenerInfo_mOnClickListener == null || view == null) {
            MethodTrace.exit(77889);
            return;
        }
        try {
            Object obj = mFieldView_mListenerInfo.get(view);
            // When the view holds no ListenerInfo object, nothing is written and the new listener
            // is not installed.
            if (obj != null) {
                mFieldViewListenerInfo_mOnClickListener.setAccessible(true);
                mFieldViewListenerInfo_mOnClickListener.set(obj, onClickListener);
            }
        } catch (IllegalAccessException e) {
            // Access failures are logged and swallowed, so the caller gets no signal that the
            // listener was not replaced.
            AutoTrackLogger.e("Illegal Access.");
        }
        MethodTrace.exit(77889);
    }
}
