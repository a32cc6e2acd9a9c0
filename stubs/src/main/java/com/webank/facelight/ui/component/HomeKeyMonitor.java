// Stand-in for com.webank.facelight.ui.component.HomeKeyMonitor of the WeBank face-verification SDK (not served here).
package com.webank.facelight.ui.component;

public class HomeKeyMonitor {
}
