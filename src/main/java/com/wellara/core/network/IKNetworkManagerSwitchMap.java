/*
 * Maps IKNetworkManager's REQ_TYPE and BUILD_TYPE constants to small case numbers by ordinal, so a
 * switch can branch on the array entry. GET maps to 1 and POST to 2; FORM_DATA maps to 1, BYTE to
 * 2, JSON to 3 and TEXT to 4. Each array is sized to its enum's current count of values, and any
 * other constant keeps entry 0.
 */
package com.wellara.core.network;

import com.galleza.windmoon.MethodTrace;

/* synthetic */ class IKNetworkManagerSwitchMap {
    static final int[] $SwitchMap$com$inke$core$network$IKNetworkManager$REQ_TYPE;
    static final int[] $SwitchMap$com$inke$core$network$IKNetworkManager$BUILD_TYPE;

    static {
        MethodTrace.enter(42417);
        $SwitchMap$com$inke$core$network$IKNetworkManager$REQ_TYPE = new int[IKNetworkManager.REQ_TYPE.values().length];
        try {
            // NoSuchFieldError is swallowed, so a constant that no longer exists leaves its entry
            // at 0 instead of failing class initialization.
            $SwitchMap$com$inke$core$network$IKNetworkManager$REQ_TYPE[IKNetworkManager.REQ_TYPE.GET.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$inke$core$network$IKNetworkManager$REQ_TYPE[IKNetworkManager.REQ_TYPE.POST.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$inke$core$network$IKNetworkManager$BUILD_TYPE = new int[IKNetworkManager.BUILD_TYPE.values().length];
        try {
            $SwitchMap$com$inke$core$network$IKNetworkManager$BUILD_TYPE[IKNetworkManager.BUILD_TYPE.FORM_DATA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$inke$core$network$IKNetworkManager$BUILD_TYPE[IKNetworkManager.BUILD_TYPE.BYTE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$inke$core$network$IKNetworkManager$BUILD_TYPE[IKNetworkManager.BUILD_TYPE.JSON.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$inke$core$network$IKNetworkManager$BUILD_TYPE[IKNetworkManager.BUILD_TYPE.TEXT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        MethodTrace.exit(42417);
    }
}
