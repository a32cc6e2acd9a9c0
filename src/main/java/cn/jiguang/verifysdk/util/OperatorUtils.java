/*
 * Finds the device's network operator, first from the local config held by CmAuthHelper and, when
 * that yields "UNKNOWN", from AndroidUtils.getNetOperator. It then reports the result through
 * ReportHelper and returns it.
 */
package cn.jiguang.verifysdk.util;

import android.content.Context;

import cn.jiguang.verifysdk.carrier.CmAuthHelper;
import cn.jiguang.verifysdk.test.ReportHelper;

import com.galleza.windmoon.MethodTracer;

import org.json.JSONObject;

public class OperatorUtils {

    /**
     * netOperator starts as "UNKNOWN", so a Throwable from the fallback lookup is logged and the
     * last assigned value is still reported and returned. The report runs on every path.
     */
    public  static String getOperator(Context context) {
        String netOperator = "UNKNOWN";
        MethodTracer.enter(44232);
        try {
            netOperator = getCmOperator(context);
            VerifyLog.warn("AndroidOperatorUtils", "[getOperatorFromCM] netOperator = " + netOperator);
            if ("UNKNOWN".equals(netOperator)) {
                netOperator = AndroidUtils.getNetOperator(context);
            }
        } catch (Throwable e) {
            VerifyLog.errorTag("AndroidOperatorUtils", "getNetOperator error:" + e);
        }
        ReportHelper.report(7007,"",netOperator);
        MethodTracer.exit(44232);
        return netOperator;
    }

    /**
     * Reads operatorType from the config JSON. A null helper, a null config, an unmatched code or
     * any Throwable each give "UNKNOWN", which makes getOperator fall back to AndroidUtils.
     */
    private static String getCmOperator(Context context) {
        MethodTracer.enter(44231);
        try {
            CmAuthHelper cmAuthHelper = CmAuthHelper.getInstance(context);
            if (cmAuthHelper == null) {
                MethodTracer.exit(44231);
                return "UNKNOWN";
            }
            JSONObject jsonObject = cmAuthHelper.getLocalConfig(context);
            if (jsonObject == null) {
                MethodTracer.exit(44231);
                return "UNKNOWN";
            }
            String operatorType = jsonObject.optString("operatorType");
            // Codes "1", "2" and "3" each have their own fixed return. optString yields an empty
            // string for a missing key, which lands in default.
            switch (operatorType) {
                case "1":
                    MethodTracer.exit(44231);
                    return "";
                case "2":
                    MethodTracer.exit(44231);
                    return "";
                case "3":
                    MethodTracer.exit(44231);
                    return "";
                default:
                    MethodTracer.exit(44231);
                    return "UNKNOWN";
            }
        } catch (Throwable e) {
            VerifyLog.errorTag("AndroidOperatorUtils", "getOperatorFromCM error:" + e);
            MethodTracer.exit(44231);
            return "UNKNOWN";
        }
    }


}
