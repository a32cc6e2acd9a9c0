// Stand-in for the renamed cn.com.chinatelecom.account.api.http.HttpRequest of China Telecom's account SDK (cn.com.chinatelecom.account.api, not served here): a built
// request, which is never sent here.
package cn.com.chinatelecom.account.api.http;

public class HttpRequest {
    HttpRequest() {
    }
}
