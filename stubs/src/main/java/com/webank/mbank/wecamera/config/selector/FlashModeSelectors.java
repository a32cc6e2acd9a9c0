// Stand-in for com.webank.mbank.wecamera.config.selector.FlashModeSelectors of the WeBank cloud face-verification SDK (its camera library, wecamera) (not served here): picks the first selector given.
package com.webank.mbank.wecamera.config.selector;

public class FlashModeSelectors {
    public static Object firstAvailable(Object... selectors) {
        return selectors.length > 0 ? selectors[0] : null;
    }
}
