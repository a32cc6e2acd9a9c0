// Stand-in for the renamed crypto helper com.alipay.security.mobile.module.a.a.c of Alipay's security module (com.alipay.security.mobile.module, not served here):
// the module's own cipher is not here, so values are stored and read as they are
// (a() is the key, a(key, value) encrypts, b(key, value) decrypts).
package com.alipay.security.mobile.module.a.a;

public final class c {
    private static final String KEY = "";

    public static String a() {
        return KEY;
    }

    public static String a(String key, String value) {
        return value;
    }

    public static String b(String key, String value) {
        return value;
    }
}
