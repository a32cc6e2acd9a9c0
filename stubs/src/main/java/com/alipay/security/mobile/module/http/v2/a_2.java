// Stand-in for the renamed upload client com.alipay.security.mobile.module.http.v2.a_2 of Alipay's security module (com.alipay.security.mobile.module, not served here):
// a(json) uploads and tells whether it went through.
package com.alipay.security.mobile.module.http.v2;

public interface a_2 {
    boolean a(String json);
}
