// Stand-in for the login parameters type (model.LoginParams) of the JVerification SDK
// (cn.jiguang.sdk:jverification, not served here); the copy only passes it on.
package cn.jiguang.verifysdk.model;

public class LoginParams {
}
