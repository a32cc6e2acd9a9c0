/*
 * Reports environment flags as one integer bitmask under the env key. The setters set or clear
 * bits in envFlags, isReportEnabled consults the report switches in the local config, and
 * buildJson writes the mask, to which ReportEntity.getReportJson adds the time.
 */
package cn.jiguang.verifysdk.report;

import android.content.Context;

import cn.jiguang.verifysdk.config.ConfigManager;
import cn.jiguang.verifysdk.config.Configs;
import cn.jiguang.verifysdk.util.VerifyLog;

import com.galleza.windmoon.MethodTrace;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：上报环境信息
 */
public class EnvReport extends ReportEntity {
    /**
     * setFlag1 sets bit 0, setFlag2 bit 1 and setFlag4 bit 2, while setNetType adds 8, 16, 32 or
     * 128. Example: setFlag1(true) and setNetType(3) give 1 | 16 = 17.
     */
    private int envFlags;

    public EnvReport(long timestamp) {
        super(timestamp);
    }

    @Override
    public String getType() {
        return "verify_env";
    }

    /**
     * netType values 2, 3 and 4 map to 8, 16 and 32, and any other value maps to 128. The bit is
     * only ORed in, never cleared, so two calls with different types leave both bits set.
     */
    public void setNetType(int netType) {
        int flag = 128;
        switch (netType) {
            case 2:
                flag = 8;
                break;
            case 3:
                flag = 16;
                break;
            case 4:
                flag = 32;
                break;
        }
        envFlags |= flag;
    }

    public void setFlag1(boolean flag){
        if(flag){
            envFlags |= 1;
        } else {
            envFlags &= ~1;
        }
    }

    public void setFlag2(boolean flag){
        if(flag){
            envFlags |= 1 << 1;
        } else {
            envFlags &= ~(1 << 1);
        }
    }

    public void setFlag4(boolean flag){
        if(flag){
            envFlags |= 1 << 2;
        }else {
            envFlags &= ~(1 << 2);
        }
    }

    @Override
    protected boolean isReportEnabled(Context context) {
        MethodTrace.enter(38775);
        // The report is enabled when there is no local config or no reportInfo; only a loaded
        // reportInfo whose networkInfo is not 1 disables it.
        if (ConfigManager.getInstance().hasLocalConfig()) {
            Configs.ReportInfo reportInfo = ConfigManager.getInstance().getConfigs().reportInfo;
            if (reportInfo != null && reportInfo.networkInfo != 1) {
                MethodTrace.exit(38775);
                return false;
            }
        }
        MethodTrace.exit(38775);
        return true;
    }

    @Override
    protected JSONObject buildJson() {
        MethodTrace.enter(38776);
        JSONObject envObj = new JSONObject();
        try {
            envObj.put("env", envFlags);
            VerifyLog.debugLog("EnvReport","env code = "+envFlags);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MethodTrace.exit(38776);
        return envObj;
    }

}
