// Stand-in for the renamed cn.com.chinatelecom.account.api.util.ApiConfig of China Telecom's account SDK (cn.com.chinatelecom.account.api, not served here): the pre-code
// path (as bytes, for the copy's XorCodec); no endpoint is configured here.
package cn.com.chinatelecom.account.api.util;

public class ApiConfig {
    public static final byte[] PRE_CODE_PATH = new byte[0];
}
