// Stand-in for cn.com.chinatelecom.account.api.CtSetting of China Telecom's account SDK
// (cn.com.chinatelecom.account.api, not served here): the request timeouts, with the SDK's
// defaults when no setting is given.
package cn.com.chinatelecom.account.api;

public class CtSetting {
    private static final int DEFAULT_CONN_TIMEOUT = 3000;
    private static final int DEFAULT_READ_TIMEOUT = 3000;
    private static final int DEFAULT_TOTAL_TIMEOUT = 4000;

    private final int connTimeoutMs;
    private final int readTimeoutMs;
    private final int totalTimeoutMs;

    public CtSetting(int connTimeoutMs, int readTimeoutMs, int totalTimeoutMs) {
        this.connTimeoutMs = connTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
        this.totalTimeoutMs = totalTimeoutMs;
    }

    public static int getConnTimeout(CtSetting setting) {
        return setting == null ? DEFAULT_CONN_TIMEOUT : setting.connTimeoutMs;
    }

    public static int getReadTimeout(CtSetting setting) {
        return setting == null ? DEFAULT_READ_TIMEOUT : setting.readTimeoutMs;
    }

    public static int getTotalTimeout(CtSetting setting) {
        return setting == null ? DEFAULT_TOTAL_TIMEOUT : setting.totalTimeoutMs;
    }
}
