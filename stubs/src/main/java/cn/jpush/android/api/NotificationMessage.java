// Stand-in for cn.jpush.android.api.NotificationMessage of the JPush SDK (not served here).
package cn.jpush.android.api;

public class NotificationMessage {
}
