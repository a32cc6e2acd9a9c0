// Stand-in for com.amap.api.services.a. i, the AMap search SDK's obfuscated service-address helper (not served
// here): c() is the base URL of the search web service.
package com.amap.api.services.a;

public class i {
    public static String c() {
        return "https://restsdk.amap.com/v3";
    }
}
