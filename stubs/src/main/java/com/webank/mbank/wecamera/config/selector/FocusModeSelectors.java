// Stand-in for com.webank.mbank.wecamera.config.selector.FocusModeSelectors of the WeBank cloud face-verification SDK (its camera library, wecamera) (not served here): camera feature selectors.
package com.webank.mbank.wecamera.config.selector;

public class FocusModeSelectors {
    public static Object bestFocusMode4Video() {
        return "continuous-video";
    }
}
