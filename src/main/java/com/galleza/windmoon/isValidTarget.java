/*
 * Tells which Android process the code runs in by testing Processes.getProcessName() against
 * getWidthMode.onServiceConnected(), either alone or with the suffix ":pushservice" or
 * ":contentViewer". Each test is built once in the static initializer as an onItemsRemoved
 * supplier wrapped by Suppliers.K0$XI and Suppliers.XI, and the public checks read it through
 * get(). getCurrentProcessTag bypasses these suppliers and repeats the main-process test on every
 * call.
 */
package com.galleza.windmoon;

import android.text.TextUtils;

import com.quavatro.ingkee.base.utils.android.Processes;
import com.quavatro.ingkee.base.utils.guava.Suppliers;

/**
 * Application process judgement.
 *
 */
public class isValidTarget {
    /**
     * Supplier for the main-process test; isMainProcess unboxes its get() result.
     */
    private static onItemsRemoved<Boolean> mainProcessCheck;
    /**
     * Supplier for the test against the name with the ":pushservice" suffix.
     */
    private static onItemsRemoved<Boolean> pushServiceCheck;
    /**
     * Supplier for the test against the name with the ":contentViewer" suffix.
     */
    private static onItemsRemoved<Boolean> contentViewerCheck;

    static {
        removeOnDestinationChangedListener.enter(92874);
        // Each anonymous supplier's get() delegates to a helper method that performs the actual
        // test.
        mainProcessCheck = Suppliers.XI(Suppliers.K0$XI(new onItemsRemoved<Boolean>() {
            @Override
            public Boolean get() {
                removeOnDestinationChangedListener.enter(99107);
                Boolean result = checkMainProcess();
                removeOnDestinationChangedListener.exit(99107);
                return result;
            }

            public Boolean checkMainProcess() {
                removeOnDestinationChangedListener.enter(99106);
                Boolean result = getTopDecorationHeight.isEqual(Processes.getProcessName(), getWidthMode.onServiceConnected());
                removeOnDestinationChangedListener.exit(99106);
                return result;
            }
        }));
        pushServiceCheck = Suppliers.XI(Suppliers.K0$XI(new onItemsRemoved<Boolean>() {
            @Override
            public Boolean get() {
                removeOnDestinationChangedListener.enter(99092);
                Boolean result = checkPushService();
                removeOnDestinationChangedListener.exit(99092);
                return result;
            }

            public Boolean checkPushService() {
                removeOnDestinationChangedListener.enter(99091);
                Boolean result = getTopDecorationHeight.isEqual(Processes.getProcessName(), getWidthMode.onServiceConnected() + ":pushservice");
                removeOnDestinationChangedListener.exit(99091);
                return result;
            }
        }));
        contentViewerCheck = Suppliers.XI(Suppliers.K0$XI(new onItemsRemoved<Boolean>() {
            @Override
            public Boolean get() {
                removeOnDestinationChangedListener.enter(96344);
                Boolean result = checkContentViewer();
                removeOnDestinationChangedListener.exit(96344);
                return result;
            }

            public Boolean checkContentViewer() {
                removeOnDestinationChangedListener.enter(96343);
                Boolean result = getTopDecorationHeight.isEqual(Processes.getProcessName(), getWidthMode.onServiceConnected() + ":contentViewer");
                removeOnDestinationChangedListener.exit(96343);
                return result;
            }
        }));
        removeOnDestinationChangedListener.exit(92874);
    }

    /**
     * Check the app process is main process.
     * @return true, if it is main process, false it is one of other sub processes.
     */
    public static boolean isMainProcess() {
        removeOnDestinationChangedListener.enter(92870);
        boolean result = mainProcessCheck.get();
        removeOnDestinationChangedListener.exit(92870);
        return result;
    }

    /**
     * Get current process tag.
     * @return process tag.
     */
    public static String getCurrentProcessTag() {
        removeOnDestinationChangedListener.enter(92871);
        String processName = Processes.getProcessName();
        // Recomputed on every call instead of taken from mainProcessCheck, so the process name is
        // read twice here.
        boolean isMain = getTopDecorationHeight.isEqual(Processes.getProcessName(), getWidthMode.onServiceConnected());
        if (!isMain) {
            String s;
            // A sub-process with no readable name gets a pid-based tag; for example, pid 4321
            // gives soulmatch_4321.
            if (TextUtils.isEmpty(processName)) {
                s = "soulmatch_" + android.os.Process.myPid();
                removeOnDestinationChangedListener.exit(92871);
                return s;
            }
            // Any other sub-process uses its full process name as its tag.
            String str = processName;
            removeOnDestinationChangedListener.exit(92871);
            return str;
        }
        removeOnDestinationChangedListener.exit(92871);
        // The main process always gets the fixed tag soulmatch.
        return "soulmatch";
    }

    public static boolean isContentViewerProcess() {
        removeOnDestinationChangedListener.enter(92873);
        // Reads the ":contentViewer" test through its supplier.
        boolean result = contentViewerCheck.get();
        removeOnDestinationChangedListener.exit(92873);
        return result;
    }
}
