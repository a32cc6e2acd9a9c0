/*
 * Holds a process-wide snapshot of phone state: network type, a dual-SIM flag, whether a wired
 * headset is plugged in, and an emulator flag. A lazily created singleton, obtained through ins(),
 * fills these fields when it is constructed. init() can be called again to refresh the network
 * type and the SIM flag, while the headset state is read only once.
 */
package com.quavatro.meelivevideo.quality.tools.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.galleza.windmoon.GlobalContext;
import com.galleza.windmoon.MethodTracer;

public final class SdkPhoneInfoConfig {

    /**
     * This value is kept until init() assigns the result of SdkNetwork.getWorkState().
     */
    public volatile int             netType = 6;
    public boolean                  isDoubleSimcard = false;
    public boolean             isInHandSet = false;
    public volatile boolean                  isEmulator = false;

    /**
     * The holder class is loaded, and the instance built, only on the first ins() call; class
     * initialisation guarantees this creation happens once even across threads.
     */
    static final class InstanceHolder {
        private static final SdkPhoneInfoConfig sInstance;

        static {
            MethodTracer.enter(106557);
            sInstance = new SdkPhoneInfoConfig();
            MethodTracer.exit(106557);
        }

        private InstanceHolder() {}
    }

    public static SdkPhoneInfoConfig ins() {
        MethodTracer.enter(106579);
        SdkPhoneInfoConfig config = InstanceHolder.sInstance;
        MethodTracer.exit(106579);
        return config;
    }

    /**
     * The headset state is read first and init() runs after it; both depend on GlobalContext to
     * supply a context.
     */
    @SuppressWarnings("static-access")
    private SdkPhoneInfoConfig() {
        MethodTracer.enter(106580);
        isInHandSet = checkHeadSetState();
        init();
        MethodTracer.exit(106580);
    }

    /*
     * update network type
     */
    @SuppressLint("MissingPermission")
    public void init() {
        // Without an application context, netType and isDoubleSimcard keep their previous values.
        MethodTracer.enter(106581);
        if(GlobalContext.getContext().getApplicationContext() == null){
            MethodTracer.exit(106581);
            return;
        }
        netType = SdkNetwork.getWorkState();
        isDoubleSimcard = isDoubleSimcard();
        MethodTracer.exit(106581);
    }

    private boolean checkHeadSetState() {
        MethodTracer.enter(106582);
        AudioManager audioManager = (AudioManager)GlobalContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        boolean wiredHeadsetOn = audioManager.isWiredHeadsetOn();
        MethodTracer.exit(106582);
        return wiredHeadsetOn;
    }

    /**
     * Returns true whenever an application context exists and false only when it does not; no SIM
     * information is actually read.
     */
    @SuppressLint({"NewApi", "MissingPermission"})
    private boolean isDoubleSimcard() {
        MethodTracer.enter(106583);
        if (GlobalContext.getContext().getApplicationContext() == null) {
            MethodTracer.exit(106583);
            return false;
        }
        MethodTracer.exit(106583);
        return true;
    }

    public boolean isOppoPhone() {
        MethodTracer.enter(106584);
        // An exact, case-sensitive match against the Build.BRAND string.
        boolean isOppo = android.os.Build.BRAND.equals("OPPO");
        MethodTracer.exit(106584);
        return isOppo;
    }
}
