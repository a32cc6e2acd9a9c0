/*
 * Endpoints built once from baseUrl at class load; reassigning baseUrl later leaves both derived
 * URLs unchanged.
 */
package com.ct.auth.accesscode;

public class ApiUrls {

    public static String baseUrl = "https://auth.example:9031";

    // 获取URL
    public static String authLoginUrl = baseUrl + "/login/auth/authLoginUrl";

    // 获取accessCode失败上报接口
    public static final String accessCodeDailyUrl = baseUrl + "/login/client/getAccessCodeDaily";
}
