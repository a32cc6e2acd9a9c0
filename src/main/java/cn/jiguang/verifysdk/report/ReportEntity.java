/*
 * Base for report entries, where subclasses supply the type, the enable check and the JSON body.
 * report checks isReportEnabled and, if allowed, doReport builds the payload through getReportJson
 * and passes it through JCoreInterface.fillBaseReport. The result is then handed to ReportHelper
 * and to JCoreInterface.report.
 */
package cn.jiguang.verifysdk.report;

import android.content.Context;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.verifysdk.test.ReportHelper;
import cn.jiguang.verifysdk.util.VerifyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：上报实体
 */
public abstract class ReportEntity {
    protected long timestamp;

    /**
     * 构造
     *
     * @param timestamp 统计发生的时间戳
     */
    public ReportEntity(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * 数据上报的类型
     *
     * @return 数据上报的类型
     */
    public abstract String getType();

    /**
     * 判断当前上报类是否可上报
     *
     * @param context 上下文
     * @return true-可上报，false-不可上报
     */
    protected abstract boolean isReportEnabled(Context context);

    /**
     * 拼接上报的json数据
     *
     * @return 拼接的json数据
     */
    protected abstract JSONObject buildJson();

    /**
     * 上报数据
     *
     * @param context 上下文
     */
    public void report(Context context) {
        if (isReportEnabled(context)) {
            doReport(context);
        } else {
            VerifyLog.warn("ReportEntity", "report disabled . type = " + getType());
        }
    }

    /**
     * 上报数据
     *
     * @param context 上下文
     */
    protected void doReport(Context context) {
        // Every Throwable, including one from buildJson or the JCore calls, is caught and logged
        // here, so doReport does not throw to its caller.
        try {
            String type = getType();
            JSONObject reportObj = getReportJson();
            // The object returned by fillBaseReport replaces the one built here, and it is what
            // both report calls send.
            reportObj = JCoreInterface.fillBaseReport(reportObj, type);
            ReportHelper.report(10001, "数据上报", type, reportObj);
            JCoreInterface.report(context, reportObj, true);
            VerifyLog.warn("ReportEntity", "report=" + reportObj.toString() + " hash = " + hashCode());
        } catch (Throwable e) {
            VerifyLog.fatal("ReportEntity", "reportErrorInfo error:" + e);
        }
    }

    public long getTime() {
        return timestamp;
    }

    /**
     * 获取上报的json数据
     *
     * @return 上报的Json对象
     */
    public JSONObject getReportJson() {
        // Adds the constructor timestamp as time on top of the subclass body; a null body is
        // returned as null without it.
        JSONObject jsonObject = buildJson();
        if (jsonObject != null) {
            try {
                jsonObject.put("time", timestamp);
            } catch (JSONException ignored) {
            }
        }
        return jsonObject;
    }
}
