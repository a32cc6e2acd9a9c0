// Stand-in for the renamed cn.com.chinatelecom.account.api.util.ParamsCipher of China Telecom's account SDK (cn.com.chinatelecom.account.api, not served here): the SDK's
// parameter cipher is not here, so the text passes unchanged.
package cn.com.chinatelecom.account.api.util;

import android.content.Context;

public class ParamsCipher {
    public static String encrypt(Context context, String key, String text) {
        return text;
    }
}
