// Stand-in for cn.jiguang.verifysdk.api.AuthPageEventListener of the JVerification SDK (cn.jiguang.sdk:jverification, not served here); used only as a type.
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
}
