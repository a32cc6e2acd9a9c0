/*
 * Reports an init result code and how long init took. markStart and markEnd bracket the timed work
 * with SystemClock.elapsedRealtime, and setCode stores the result. buildJson writes both values
 * under code and lasts, and the report is gated by the configInfo switch.
 */
package cn.jiguang.verifysdk.report;

import android.content.Context;
import android.os.SystemClock;

import cn.jiguang.verifysdk.config.ConfigManager;
import cn.jiguang.verifysdk.config.Configs;

import com.galleza.windmoon.MethodTrace;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：初始化上报
 */
public class InitReport extends ReportEntity {
    private long startTime;
    private int code;
    /**
     * Milliseconds between markStart and markEnd; the value stays 0 unless both are called.
     */
    private int lasts;

    public InitReport(long timestamp) {
        super(timestamp);
    }

    @Override
    public String getType() {
        return "verify_init";
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    protected boolean isReportEnabled(Context context) {
        MethodTrace.enter(38800);
        if (ConfigManager.getInstance().hasLocalConfig()) {
            Configs.ReportInfo reportInfo = ConfigManager.getInstance().getConfigs().reportInfo;
            // Only a loaded reportInfo with configInfo other than 1 disables the report; with no
            // local config the report is enabled.
            if (reportInfo != null && reportInfo.configInfo != 1) {
                MethodTrace.exit(38800);
                return false;
            }
        }
        MethodTrace.exit(38800);
        return true;
    }

    @Override
    protected JSONObject buildJson() {
        MethodTrace.enter(38801);
        JSONObject initObj = new JSONObject();
        try {
            initObj.put("code", code);
            initObj.put("lasts", lasts);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MethodTrace.exit(38801);
        return initObj;
    }


    public void markStart(){
        MethodTrace.enter(38802);
        startTime = SystemClock.elapsedRealtime();
        MethodTrace.exit(38802);
    }

    public void markEnd(){
        MethodTrace.enter(38803);
        // startTime stays 0 until markStart runs, so calling markEnd first leaves lasts at 0.
        // Example: a start of 1000 and an end of 1250 give lasts 250.
        if(startTime > 0){
            lasts = (int) Math.abs(SystemClock.elapsedRealtime() - startTime);
        }
        MethodTrace.exit(38803);
    }
}
