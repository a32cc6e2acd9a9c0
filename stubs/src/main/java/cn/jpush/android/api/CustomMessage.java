// Stand-in for cn.jpush.android.api.CustomMessage of the JPush SDK (not served here).
package cn.jpush.android.api;

public class CustomMessage {
    public String message;
}
