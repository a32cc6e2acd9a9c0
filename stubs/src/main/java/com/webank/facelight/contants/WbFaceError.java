// Stand-in for com.webank.facelight.contants.WbFaceError of the WeBank face-verification SDK (not served here).
package com.webank.facelight.contants;

public class WbFaceError {
}
