/*
 * Reports the custom and dynamic SDK type pair only when it differs from the pair saved by the
 * last report. The pair is stored in SdkPreferences as a key joined by an underscore.
 * isReportEnabled compares the current pair against that key, and doReport saves the key after
 * sending.
 */
package cn.jiguang.verifysdk.report;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.verifysdk.config.SdkPreferences;
import cn.jiguang.verifysdk.util.VerifyLog;

import com.galleza.windmoon.MethodTrace;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：SDK 类型上报
 */
public class SdkTypeReport extends ReportEntity {
    private int customType;
    private int dynamicType;

    public SdkTypeReport(long timestamp, int customType, int dynamicType) {
        super(timestamp);
        this.customType = customType;
        this.dynamicType = dynamicType;
    }

    /**
     * Example: customType 1 and dynamicType 0 give 1_0.
     */
    private String buildKey() {
        MethodTrace.enter(38833);
        String key = customType + "_" + dynamicType;
        MethodTrace.exit(38833);
        return key;
    }

    @Override
    public String getType() {
        return "sdk_type";
    }

    @Override
    protected boolean isReportEnabled(Context context) {
        MethodTrace.enter(38827);
        String lastType = SdkPreferences.getInstance().getSdkType(context);
        // Skips the report when nothing was saved yet and both values are 0, and when the key
        // matches the saved one. Example: a saved 1_0 with values 1 and 0 is skipped, while a
        // later 0 and 0 gives 0_0 and is reported.
        if (TextUtils.isEmpty(lastType) && customType == 0 && dynamicType == 0) {
            // 若之前没有发送过，且本次的值为0，则不发送上报
            VerifyLog.warn("SdkTypeReport", "Both custom and dynamic are 0 and do not need to be reported");
            MethodTrace.exit(38827);
            return false;
        }
        if (buildKey().equals(lastType)) {
            VerifyLog.warn("SdkTypeReport", "Sdk Type no change");
            MethodTrace.exit(38827);
            return false;
        }
        MethodTrace.exit(38827);
        return true;
    }

    @Override
    protected JSONObject buildJson() {
        MethodTrace.enter(38835);
        JSONObject typeObj = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            array.put(customType);
            array.put(dynamicType);
            JSONObject sdk = new JSONObject();
            // The body is an sdk object holding a verfy array of customType followed by
            // dynamicType.
            sdk.put("verfy", array);
            typeObj.put("sdk", sdk);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MethodTrace.exit(38835);
        return typeObj;
    }

    @Override
    protected void doReport(Context context) {
        MethodTrace.enter(38831);
        super.doReport(context);
        // super.doReport catches its own errors, so the key is saved after every call, whether or
        // not the send succeeded.
        SdkPreferences.getInstance().saveSdkType(context, buildKey());
        MethodTrace.exit(38831);
    }

    @Override
    public JSONObject getReportJson() {
        MethodTrace.enter(38829);
        JSONObject reportJson = buildJson();
        MethodTrace.exit(38829);
        return reportJson;
    }

}
