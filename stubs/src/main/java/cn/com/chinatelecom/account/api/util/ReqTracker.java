// Stand-in for the renamed request tracker cn.com.chinatelecom.account.api.util.ReqTracker of China Telecom's account SDK (cn.com.chinatelecom.account.api, not served here):
// the SDK's request log is not kept here, so finishing a request records nothing.
package cn.com.chinatelecom.account.api.util;

public class ReqTracker {
    public static void finish(String requestId) {
    }
}
