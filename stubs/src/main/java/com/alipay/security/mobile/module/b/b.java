// Stand-in for the renamed class com.alipay.security.mobile.module.b.b of Alipay's security module (com.alipay.security.mobile.module, not served here); used only as a type.
package com.alipay.security.mobile.module.b;

public final class b {
}
