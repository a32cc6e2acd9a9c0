// Stand-in for com.webank.facelight.Request.Param of the WeBank cloud face-verification SDK (not served here): request parameters; none is set here.
package com.webank.facelight.Request;

public class Param {
    private static String rotateInfo;

    public static String getAppId() {
        return "";
    }

    public static String getVersion() {
        return "";
    }

    public static String getCsrfToken() {
        return "";
    }

    public static void setRolateInfo(String info) {
        rotateInfo = info;
    }
}
