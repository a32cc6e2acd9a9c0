// Stand-in for the renamed cn.com.chinatelecom.account.api.net.SecurityConfig of China Telecom's account SDK (cn.com.chinatelecom.account.api, not served here):
// the TLS settings of a request.
package cn.com.chinatelecom.account.api.net;

public class SecurityConfig {
    private static final SecurityConfig DEFAULT = new SecurityConfig();

    public static SecurityConfig getDefault() {
        return DEFAULT;
    }
}
