// Stand-in for com.webank.facelight.tools.IdentifyCardValidate of the WeBank face-verification SDK (not served here).
package com.webank.facelight.tools;

public class IdentifyCardValidate {
}
