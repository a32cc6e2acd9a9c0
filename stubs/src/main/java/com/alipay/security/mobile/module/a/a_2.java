// Stand-in for the renamed string helper com.alipay.security.mobile.module.a.a_2 of Alipay's security module (com.alipay.security.mobile.module, not served here):
// a(s) tells whether s is null or blank.
package com.alipay.security.mobile.module.a;

public final class a_2 {
    public static boolean a(String s) {
        return s == null || s.trim().isEmpty();
    }
}
