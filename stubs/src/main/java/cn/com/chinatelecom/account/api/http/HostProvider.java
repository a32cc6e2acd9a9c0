// Stand-in for the renamed cn.com.chinatelecom.account.api.http.HostProvider of China Telecom's account SDK (cn.com.chinatelecom.account.api, not served here): no host is
// configured here.
package cn.com.chinatelecom.account.api.http;

public class HostProvider {
    public static String getHost() {
        return null;
    }
}
