package com.galleza.windmoon;

import com.quavatro.meelivevideo.thirdparty.ISuperClientProxy;

/**
 * Adds error, progress and int-lookup callbacks to ISuperClientProxy. SuperClientAdapter gives
 * these three empty defaults, with getIntValue returning -1, so subclasses override only what they
 * need.
 */
public interface SuperClientListener extends ISuperClientProxy {

    void onErrorCode(int errorCode);

    void onUpdate(int duration, float percent);

    int getIntValue(String flag);

    abstract class SuperClientAdapter implements SuperClientListener {
        @Override
        public void onErrorCode(int errorCode) {
        }

        @Override
        public void onUpdate(int currentTimeMs, float percent) {
        }

        @Override
        public int getIntValue(String flag) {
            return -1;
        }
    }
}
