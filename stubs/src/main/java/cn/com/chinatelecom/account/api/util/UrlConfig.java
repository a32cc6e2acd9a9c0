// Stand-in for the renamed cn.com.chinatelecom.account.api.util.UrlConfig of China Telecom's account SDK (cn.com.chinatelecom.account.api, not served here): there is no
// log endpoint here, so the log URL is null and nothing is uploaded.
package cn.com.chinatelecom.account.api.util;

public class UrlConfig {
    public static String getLogUrl() {
        return null;
    }
}
