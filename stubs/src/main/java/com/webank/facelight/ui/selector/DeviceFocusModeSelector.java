// Stand-in for com.webank.facelight.ui.selector.DeviceFocusModeSelector of the WeBank face-verification SDK (not served here).
package com.webank.facelight.ui.selector;

public class DeviceFocusModeSelector {
}
