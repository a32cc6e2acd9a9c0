// Stand-in for the renamed cn.com.chinatelecom.account.api.util.Constants of China Telecom's account SDK (cn.com.chinatelecom.account.api, not served here):
// the SDK's default host (kept as bytes, since the copy passes it through its XorCodec); none here.
package cn.com.chinatelecom.account.api.util;

public class Constants {
    public static final byte[] DEFAULT_HOST = new byte[0];
}
