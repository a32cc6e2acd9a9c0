/*
 * Records one authentication attempt's outcome and timing and turns it into a JSON report entry.
 * The caller brackets the whole request with markStart and markEnd, and the config fetch inside it
 * with markConfigStart and markConfigEnd; these derive elapsed milliseconds into lasts and
 * configLasts. The request type picks both the report name and which flag in the loaded configs
 * decides whether reporting happens. Token responses gathered in responses are serialized in
 * buildJson and concatenated in getTokenSummary.
 */
package cn.jiguang.verifysdk.config;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.jiguang.verifysdk.report.ReportEntity;

public class AuthSession extends ReportEntity {

    private long configStartTime;
    private long startTime;
    /**
     * Milliseconds spent fetching config; set by computeConfigLasts and written to the report only
     * when greater than zero.
     */
    private int configLasts;
    private int lasts;
    private AuthRequest.RequestType requestType;
    private int mode;
    /**
     * 客户端错误码
     */
    public int code;
    /**
     * 错误信息
     */
    public String message;

    public String extra;

    public String channel;
    /**
     * 本次调用的tid
     */
    public String tid = "";
    /**
     * token响应数据<br/>{@link AuthResponse}
     */
    public List<AuthResponse> responses = new CopyOnWriteArrayList<AuthResponse>();
    /**
     * getconfig的耗时
     */
    private long configDuration;
    /**
     * Static, so every session shares it: false between a markConfigStart and its markConfigEnd,
     * true otherwise.
     */
    private static boolean timing = true;

    /**
     * The last argument is stored as configDuration, the fallback config time used while a fetch
     * is still marked running; it is not assigned to configLasts.
     */
    public AuthSession(AuthRequest.RequestType requestType, int mode, long debugId, long configLasts) {
        super(debugId);
        this.mode = mode;
        this.requestType = requestType;
        this.configDuration = configLasts;
    }

    @Override
    public String getType() {
        // Any request type not matched below leaves the name empty.
        String name = "";
        switch (requestType) {
            case GetToken:
                name = "verify_info";
                break;
            case PreLogin:
                name = "prelogin_info";
                break;
            case LoginAuth:
                name = "logintoken_info";
                break;
        }
        return name;
    }

    @Override
    public boolean isReportEnabled(Context context) {
        //如果没有加载到本地配置，此处默认上报
        boolean needReport = true;
        //如果配置中配置了需要上报，此时才上报
        if (ConfigManager.getInstance().hasLocalConfig()) {
            // The hasLocalConfig check above may load and parse the on-disk config cache as a side
            // effect. Reporting stays on when no config exists or it has no reportInfo; otherwise
            // only a flag equal to 1 enables it.
            Configs configs = ConfigManager.getInstance().getConfigs();
            if (configs.reportInfo != null) {
                switch (requestType) {
                    case GetToken:
                        needReport = configs.reportInfo.verifyInfo == 1;
                        break;
                    case LoginAuth:
                        needReport = configs.reportInfo.loginInfo == 1;
                        break;
                    case PreLogin:
                        needReport = configs.reportInfo.preloginInfo == 1;
                        break;
                }
            }
        }
        return needReport;
    }

    @Override
    public JSONObject buildJson() {
        JSONObject info = new JSONObject();

        // A JSONException ends filling early, and the object is returned with whatever keys were
        // already put.
        try {
            info.put("code", code);
            info.put("lasts", lasts);
            // gettoken & login 独有的字段tid
            if (requestType == AuthRequest.RequestType.GetToken || requestType == AuthRequest.RequestType.LoginAuth) {
                info.put("tid", tid);
            }

            if (configLasts > 0) {
                info.put("config_lasts", configLasts);
            }

            if (!TextUtils.isEmpty(message)) {
                info.put("message", message);
            }

            JSONArray tokenJson = new JSONArray();
            // Null responses are skipped but still use up an index, so for [a, null, b] entry b is
            // serialized with index 2.
            for (int i = 0; i < responses.size(); i++) {
                AuthResponse authResponse = responses.get(i);
                if (authResponse != null) {
                    tokenJson.put(authResponse.toJSONObject(i));
                }
            }
            info.put("token_response", tokenJson);
        } catch (JSONException ignore) {
        }

        return info;
    }

    public String getTokenSummary() {
        StringBuilder summaryBuilder = new StringBuilder();
        for (AuthResponse tokenResponse : responses) {
            if (tokenResponse != null) {
                summaryBuilder.append(tokenResponse.toSummary());
            }
        }
        return summaryBuilder.toString();
    }

    public void markStart() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void markEnd() {
        if (startTime > 0) {
            // elapsedRealtime counts from boot, so a start at 5000 and an end at 5750 give lasts
            // 750; nothing is measured if markStart never ran.
            this.lasts = (int) Math.abs(SystemClock.elapsedRealtime() - startTime);
        }
        computeConfigLasts();
    }

    /**
     * 开始请求配置
     */
    public void markConfigStart() {
        // Clearing the shared flag makes computeConfigLasts fall back to configDuration until
        // markConfigEnd sets it again.
        timing = false;
        configStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * 请求配置结束，计算配置耗时
     */
    public void markConfigEnd() {
        timing = true;
        computeConfigLasts();
    }

    private void computeConfigLasts() {
        // Only the first non-zero result sticks: markConfigStart at 1000 and markConfigEnd at 1350
        // fix configLasts at 350, and the later call from markEnd leaves it unchanged.
        if (configStartTime > 0 && configLasts == 0) {
            this.configLasts = (int) Math.abs(SystemClock.elapsedRealtime() - configStartTime);
        }
        //配置请求尚未结束时，使用构造时传入的配置耗时
        if (!timing) {
            // While a fetch is still marked running, the measured value is replaced by the
            // constructor's duration cast to int.
            configLasts = (int) configDuration;
        }
    }
}
