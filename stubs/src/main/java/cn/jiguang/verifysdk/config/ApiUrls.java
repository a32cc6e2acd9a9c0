// Stand-in for the endpoints (ApiUrls) of the JVerification SDK (cn.jiguang.sdk:jverification, not served
// here): there is no JVerification service, so there is no config address and a fetch fails as a
// network failure.
package cn.jiguang.verifysdk.config;

public class ApiUrls {
    public static String getConfigUrl() {
        return null;
    }
}
