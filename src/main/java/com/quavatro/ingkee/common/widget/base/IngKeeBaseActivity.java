/*
 * Base activity that sets up the status bar on creation and subscribes to event-bus code 3023,
 * whose listener finishes the activity; onDestroy removes that subscription and releases handler
 * callbacks and listeners. onResume attaches the activity to AppStateComponent and, only when all
 * permissions are granted, sets mActiveFlag and posts 2089; onPause detaches it, clears the flag
 * and posts 2090. Below API 21 both methods also start and stop cookie sync. Subclasses shape the
 * bar by overriding the colour, transparency and font methods. A single static ResultHandler
 * receives activity results forwarded from onActivityResult.
 */
package com.quavatro.ingkee.common.widget.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.galleza.windmoon.EventBus;
import com.galleza.windmoon.ListenerCleaner;
import com.galleza.windmoon.OnEventListener;
import com.galleza.windmoon.PermissionHelper;
import com.galleza.windmoon.AppStateComponent;
import com.galleza.windmoon.StatusBarHelper;
import com.galleza.windmoon.Tracer;
import com.quavatro.ingkee.common.R;
import com.tencent.bugly.crashreport.CrashReport;

public class IngKeeBaseActivity extends AppCompatActivity {
    public static final String TAG = "BaseActivity";
    /**
     * guardIndex and stateSeed are static counters shared by all instances; every update takes a
     * non-negative sum mod 128, so both stay in 0..127.
     */
    private static int guardIndex;
    /**
     * These are inputs to decodeString: each table entry is picked by an input value plus or minus
     * an offset, then has decodeSeed subtracted.
     */
    private static char[] decodeTable;
    private static int decodeSeed;
    private static int stateSeed;
    /**
     * Both flags are set once in the static block and never changed here, so decodeString always
     * takes its byte-array path.
     */
    private static boolean useFallback;
    private static boolean forwardDecode;
    /**
     * One handler for the whole process; volatile so a handler set on any thread is seen by
     * onActivityResult on the main thread.
     */
    private static volatile ResultHandler sResultHandler;
    /**
     * True from a resume that found all permissions granted until the next pause.
     */
    public boolean mActiveFlag;
    /**
     * Bound to the looper of the thread that constructs the activity; onDestroy drops all its
     * pending callbacks and messages so none run after destruction.
     */
    public Handler mHandler;
    private OnEventListener appExitListener;

    static {
        stateSeed = 1;
        decodeTable = new char[]{240, 253, 243, 257, 254, 248, 201, 258, 260, 255, 259, 245, 246, 252, 244};
        decodeSeed = 143;
        forwardDecode = true;
        useFallback = true;
    }

    {
        Tracer.enter(94492);
        this.mActiveFlag = false;
        this.mHandler = new Handler();
        // Finishes this activity when event 3023 is posted; each open activity that registered it
        // in onCreate closes.
        this.appExitListener = new OnEventListener() {
            @Override
            public void onEvent(int arg3, int arg4, int arg5, Object arg6) {
                Tracer.enter(100032);
                IngKeeBaseActivity.this.finish();
                Tracer.exit(100032);
            }
        };
        Tracer.exit(94492);
    }

    public IngKeeBaseActivity() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int next = stateSeed + 67;
        guardIndex = next % 128;
        // When a saved bundle exists, one stored key is removed from it before super.onCreate
        // restores state, so that entry is not restored; a null bundle skips the removal.
        removeState: {
            if (next % 2 != 0) {
                Tracer.enter(94496);
                ((IngKeeBaseActivity) null).superHashCode();
                int marker = savedInstanceState != null ? 96 : 78;
                if (marker == 78) {
                    break removeState;
                }
            } else {
                Tracer.enter(94496);
                if (savedInstanceState == null) {
                    break removeState;
                }
            }
            stateSeed = (guardIndex + 55) % 128;
            // The key is built at runtime by decodeString, with an offset taken from a code point
            // of a framework string resource, and then interned.
            savedInstanceState.remove(decodeString(new byte[]{-120, -117, -126, -113, -114, -115, -127, -124, -116,
                    -121, -117, -124, -123, -118, -118, -119, -120, -121, -125, -122, -123, -124, -125, -126, -127},
                    null, null,
                    getResources().getString(R.string.abc_menu_delete_shortcut_label).substring(1, 6).codePointAt(1)
                    + 19).intern());
        }

        super.onCreate(savedInstanceState);

        // Status bar failures are sent to the crash reporter rather than thrown, so a bar error
        // cannot stop the activity from being created.
        try {
            StatusBarHelper statusBar = StatusBarHelper.of(this);
            // With the defaults here, isStatusBarColorTransparent is false, so the bar is coloured
            // from getStatusBarColor; a subclass returning true gets a transparent bar instead.
            if (!this.isStatusBarColorTransparent()) {
                statusBar.setBarColor(this.getStatusBarColor());
            } else {
                statusBar.transparentStatusBar();
            }

            statusBar.setDarkFont(this.isDarkFont()).setTransparent(true).apply();
        } catch (Exception e) {
            CrashReport.postCatchedException(new Exception("immersion bar init error.", e));
        }

        this.registerEventListener();
        Tracer.exit(94496);
    }

    /**
     * Returns the resource id R.color.inke_color_white, not a resolved colour value; subclasses
     * override this to change the solid bar colour.
     */
    public int getStatusBarColor() {
        stateSeed = (guardIndex + 121) % 128;
        int color = R.color.inke_color_white;
        guardIndex = (stateSeed + 123) % 128;
        return color;
    }

    private void registerEventListener() {
        stateSeed = (guardIndex + 81) % 128;
        Tracer.enter(94498);
        EventBus.getInstance().register(3023, this.appExitListener);
        Tracer.exit(94498);
        int next = guardIndex + 123;
        stateSeed = next % 128;
        if (next % 2 == 0) {
            ((IngKeeBaseActivity) null).superHashCode();
        }
    }

    private void unregisterEventListener() {
        stateSeed = (guardIndex + 43) % 128;
        Tracer.enter(94499);
        EventBus.getInstance().unregister(3023, this.appExitListener);
        Tracer.exit(94499);
        stateSeed = (guardIndex + 115) % 128;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        Tracer.enter(94501);
        super.onPostCreate(savedInstanceState);
        // Replaces the window background with a fully transparent ColorDrawable after creation, so
        // the theme's window background is no longer drawn.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        Tracer.exit(94501);
        stateSeed = (guardIndex + 97) % 128;
    }

    @Override
    public void onPause() {
        // Mirrors onResume: it detaches from AppStateComponent, clears mActiveFlag and posts event
        // 2090 with zero arguments.
        guardIndex = (stateSeed + 65) % 128;
        Tracer.enter(94503);
        super.onPause();
        AppStateComponent.INSTANCE.detach(this);
        this.mActiveFlag = false;
        EventBus.getInstance().post(2090, 0, 0, null);
        // Below API 21 the legacy CookieSyncManager has to be created and its sync stopped while
        // paused; onResume restarts it.
        if (Build.VERSION.SDK_INT < 21) {
            int next = stateSeed + 17;
            guardIndex = next % 128;
            CookieSyncManager manager;
            if (next % 2 != 0) {
                manager = CookieSyncManager.createInstance(this.getApplication());
                int trap = 53 / 0;
                if (manager == null) {
                    Tracer.exit(94503);
                    return;
                }
            } else {
                manager = CookieSyncManager.createInstance(this.getApplication());
                if (manager == null) {
                    Tracer.exit(94503);
                    return;
                }
            }
            manager.stopSync();
            stateSeed = (guardIndex + 93) % 128;
        }

        Tracer.exit(94503);
    }

    @Override
    public void onResume() {
        Tracer.enter(94504);
        super.onResume();
        AppStateComponent.INSTANCE.attach(this);
        // The activity is marked active and event 2089 is posted only when every permission is
        // granted.
        if (PermissionHelper.hasAllPermissions()) {
            this.mActiveFlag = true;
            EventBus.getInstance().post(2089, 0, 0, null);
            guardIndex = (stateSeed + 29) % 128;
        }

        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager manager = CookieSyncManager.createInstance(this.getApplication());
            if (manager != null) {
                guardIndex = (stateSeed + 75) % 128;
                manager.startSync();
            }
        }

        Tracer.exit(94504);
    }

    @Override
    public void onDestroy() {
        stateSeed = (guardIndex + 27) % 128;
        Tracer.enter(94506);
        super.onDestroy();
        // Pairs with the registration in onCreate; the listener holds a reference to this
        // activity.
        this.unregisterEventListener();
        if (this.mHandler != null) {
            guardIndex = (stateSeed + 5) % 128;
            this.mHandler.removeCallbacksAndMessages(null);
        }

        ListenerCleaner.release(this);
        ListenerCleaner.clear(this);
        ListenerCleaner.detach(this);
        Tracer.exit(94506);
        stateSeed = (guardIndex + 83) % 128;
    }

    /**
     * The even branch adds flag 128, FLAG_KEEP_SCREEN_ON, so the display stays on while this
     * window is visible.
     */
    protected void keepScreenOn() {
        int next = stateSeed + 69;
        guardIndex = next % 128;
        Window window;
        int flags;
        if (next % 2 != 0) {
            Tracer.enter(94508);
            window = this.getWindow();
            flags = 13431;
        } else {
            Tracer.enter(94508);
            window = this.getWindow();
            flags = 128;
        }

        window.addFlags(flags);
        Tracer.exit(94508);
        stateSeed = (guardIndex + 111) % 128;
    }

    /**
     * After the superclass sees the result, it is passed to the static ResultHandler if one is
     * set; with none set, only the superclass handles it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int next = guardIndex + 13;
        stateSeed = next % 128;
        ResultHandler resultHandler;
        if (next % 2 == 0) {
            Tracer.enter(94509);
            super.onActivityResult(requestCode, resultCode, data);
            resultHandler = getResultHandler();
            int trap = 25 / 0;
            if (resultHandler == null) {
                Tracer.exit(94509);
                return;
            }
        } else {
            Tracer.enter(94509);
            super.onActivityResult(requestCode, resultCode, data);
            resultHandler = getResultHandler();
            if (resultHandler == null) {
                Tracer.exit(94509);
                return;
            }
        }

        resultHandler.onResult(this, requestCode, resultCode, data);
        stateSeed = (guardIndex + 19) % 128;
        Tracer.exit(94509);
    }

    /**
     * Makes the field focusable, focuses it and asks the input method service to show the keyboard
     * with flag 2 (SHOW_FORCED). Returns the manager's answer, or false if any step throws, for
     * example on a null editText or context.
     */
    public boolean showSoftInput(Context context, EditText editText) {
        stateSeed = (guardIndex + 83) % 128;
        Tracer.enter(94512);
        boolean shown;
        try {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            shown = ((InputMethodManager) context.getSystemService("input_method")).showSoftInput(editText, 2);
        } catch (Exception e) {
            e.printStackTrace();
            Tracer.exit(94512);
            return false;
        }

        Tracer.exit(94512);
        int next = stateSeed + 5;
        guardIndex = next % 128;
        if (next % 2 == 0) {
            return shown;
        }

        int length = ((Object[]) null).length;
        return shown;
    }

    /**
     * Hides the keyboard for the view that has focus in the given activity, using flag 2
     * (HIDE_NOT_ALWAYS). A null activity or no focused view does nothing, and exceptions are
     * printed, not thrown.
     */
    public void hideSoftInput(Activity activity) {
        guardIndex = (stateSeed + 73) % 128;
        Tracer.enter(94514);
        if (activity == null) {
            guardIndex = (stateSeed + 95) % 128;
        } else {
            try {
                View currentFocus = activity.getCurrentFocus();
                if (currentFocus != null) {
                    ((InputMethodManager) activity.getSystemService("input_method"))
                            .hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Tracer.exit(94514);
    }

    /**
     * Replaces the one handler shared by all instances; passing null stops the forwarding of
     * results.
     */
    public static void setResultHandler(ResultHandler handler) {
        stateSeed = (guardIndex + 43) % 128;
        IngKeeBaseActivity.sResultHandler = handler;
        int next = stateSeed + 61;
        guardIndex = next % 128;
        if (next % 2 != 0) {
            ((IngKeeBaseActivity) null).superHashCode();
        }
    }

    public static ResultHandler getResultHandler() {
        int next = guardIndex + 5;
        stateSeed = next % 128;
        ResultHandler handler;
        if (next % 2 == 0) {
            handler = IngKeeBaseActivity.sResultHandler;
            int length = ((Object[]) null).length;
        } else {
            handler = IngKeeBaseActivity.sResultHandler;
        }

        int after = guardIndex + 63;
        stateSeed = after % 128;
        if (after % 2 == 0) {
            ((IngKeeBaseActivity) null).superHashCode();
        }

        return handler;
    }

    // Decodes a string through the character table, reading the input from its end.
    private static String decodeString(byte[] bytes, char[] chars, int[] codes, int offset) {
        // With the flags fixed by the static block, output char i is table[bytes[length-1-i] +
        // offset] minus decodeSeed, giving one char per input byte; an index outside the table
        // throws ArrayIndexOutOfBoundsException.
        char[] table = decodeTable;
        int seed = decodeSeed;
        int index = 0;
        if (!useFallback) {
            if (forwardDecode) {
                guardIndex = (stateSeed + 23) % 128;
                int length = chars.length;
                char[] out = new char[length];
                guardIndex = (stateSeed + 107) % 128;
                for (int i = 0; i < length; i++) {
                    out[i] = (char) (table[chars[length - 1 - i] - offset] - seed);
                }
                return new String(out);
            }

            int length = codes.length;
            char[] out = new char[length];
            for (; index < length; index++) {
                stateSeed = (guardIndex + 3) % 128;
                out[index] = (char) (table[codes[length - 1 - index] - offset] - seed);
            }
            return new String(out);
        }

        int length = bytes.length;
        char[] out = new char[length];
        for (; index < length; index++) {
            out[index] = (char) (table[bytes[length - 1 - index] + offset] - seed);
        }
        return new String(out);
    }

    /**
     * The default asks for dark status bar text; subclasses with dark bars can override it to
     * return false.
     */
    public boolean isDarkFont() {
        stateSeed = (guardIndex + 1) % 128;
        guardIndex = (stateSeed + 111) % 128;
        return true;
    }

    /**
     * Returns false by default, so onCreate colours the bar with getStatusBarColor rather than
     * making it transparent.
     */
    public boolean isStatusBarColorTransparent() {
        stateSeed = (guardIndex + 13) % 128;
        int next = guardIndex + 67;
        stateSeed = next % 128;
        if (next % 2 == 0) {
            int trap = 26 / 0;
        }
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        int next = guardIndex + 45;
        stateSeed = next % 128;
        boolean even = next % 2 == 0;
        super.onWindowFocusChanged(hasFocus);
        // Reports each focus change to Tracer after the superclass has handled it.
        Tracer.onWindowFocus(this, hasFocus);
        if (even) {
            int trap = 78 / 0;
        }
    }

    /**
     * Receives each result forwarded from IngKeeBaseActivity.onActivityResult, together with the
     * activity that received it.
     */
    public interface ResultHandler {
        void onResult(IngKeeBaseActivity activity, int requestCode, int resultCode, Intent data);
    }

    // Called on a null reference as a trap, so it always throws there.
    private int superHashCode() {
        return super.hashCode();
    }
}
