// Stand-in for cn.com.chinatelecom.account.api.TraceLogger of China Telecom's account SDK (cn.com.chinatelecom.account.api, not served here).
package cn.com.chinatelecom.account.api;

public interface TraceLogger {
    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg, Throwable t);
}
