/*
 * Defines the contract each carrier channel implements: a name, initialization with an id, key,
 * timeout and extras, and asynchronous phone-info and login calls that report through an
 * AuthCallback. Optional features go through invoke, whose default returns null.
 */
package cn.jiguang.verifysdk.auth.base;

import android.os.Bundle;

public abstract class AuthChannel {

    public static String CU_CHANNEL = "CU";
    public static String CT_CHANNEL = "CT";
    public static String CM_CHANNEL = "CM";
    public static String CU2_CHANNEL = "CU2";

    public static String CU_SUPPORT = "CU";
    public static String CT2_CHANNEL = "CT2";
    public static String CT3_CHANNEL = "CT3";
    public static String CM_SUPPORT = "CM";

    /**
     * Action codes passed as the first argument of invoke; the base invoke ignores all of them and
     * returns null.
     */
    public static int ACTION_SET_DEBUG = 1;
    public static int ACTION_DEL_SCRIP = 2;
    public static int ACTION_NETWORK_TYPE = 3;
    public static int TIMEOUT_ARG = 4;
    public static int ACTION_IS_SUPPORTED = 5;
    public static int ACTION_CUSTOM = 6;

    public abstract String getChannelName();

    public String getSdkName() {
        return null;
    }

    public String getSdkVersion() {
        return null;
    }

    public abstract void initialize(String id, String key, int timeout, Bundle extra);

    public Object invoke(int action, Object data) {
        return null;
    }

    public abstract void getPhoneInfo(AuthCallback callback);

    public abstract void loginAuth(AuthCallback callback);
}
