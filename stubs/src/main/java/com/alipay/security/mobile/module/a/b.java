// Stand-in for the renamed log helper com.alipay.security.mobile.module.a.b of Alipay's security module (com.alipay.security.mobile.module, not served here):
// a(path, log) gives the log text to upload; the stand-in passes it through.
package com.alipay.security.mobile.module.a;

public final class b {
    public static String a(String path, String log) {
        return log;
    }
}
