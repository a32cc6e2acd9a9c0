// Stand-in for com.webank.mbank.wecamera.config.selector.FocusModeSelectors of the WeBank face-verification SDK (not served here).
package com.webank.mbank.wecamera.config.selector;

public class FocusModeSelectors {
}
