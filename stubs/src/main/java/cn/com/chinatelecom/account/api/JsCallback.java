// Stand-in for cn.com.chinatelecom.account.api.JsCallback of China Telecom's account SDK (cn.com.chinatelecom.account.api, not served here); used only as a type.
package cn.com.chinatelecom.account.api;

public interface JsCallback {
}
