// Stand-in for com.webank.facelight.tools.NV21Utils of the WeBank face-verification SDK (not served here).
package com.webank.facelight.tools;

public class NV21Utils {
}
