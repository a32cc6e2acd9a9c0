// Stand-in for the renamed cn.jiguang.verifysdk.auth.base.impl.ct2.provider.ProviderStub of the JVerification SDK (cn.jiguang.sdk:jverification, not served here); used only as a type.
package cn.jiguang.verifysdk.auth.base.impl.ct2.provider;

public abstract class ProviderStub {
}
