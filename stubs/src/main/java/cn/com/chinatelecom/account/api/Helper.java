// Stand-in for cn.com.chinatelecom.account.api.Helper of China Telecom's account SDK (cn.com.chinatelecom.account.api, not served here), the JNI bridge to its native cipher
// (guulam and eneulret encrypt, dneulret decrypts, dnprecohdjs gives the pre-code header): the native library is not here, so data
// passes unchanged.
package cn.com.chinatelecom.account.api;

import android.content.Context;

public class Helper {
    public static String guulam(Context context, String data) {
        return data;
    }

    public static String eneulret(String data) {
        return data;
    }

    public static byte[] dneulret(byte[] data) {
        return data;
    }

    public static String dnprecohdjs() {
        return "";
    }
}
