/*
 * Reports a log URL to /api/log/report at most once per five minutes, across app restarts, and
 * queries /api/super/check with no limit. isNeedReport() keeps the last report time in a private
 * SharedPreferences file named after the package. uploadLogURL() asks it first and returns an
 * empty Observable when the slot is closed. Both requests go through RequestSender, with a
 * ResponseHolder for the result type.
 */
package com.galleza.soulmatch;

import android.content.Context;
import android.content.SharedPreferences;

import com.galleza.windmoon.ApiDefine;
import com.galleza.windmoon.ContextHolder;
import com.galleza.windmoon.LogUtil;
import com.galleza.windmoon.MethodTrace;
import com.galleza.windmoon.RequestSender;
import com.galleza.windmoon.ResponseHolder;
import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import rx.Observable;

public class LogReportModel extends BaseModel {
    /**
     * 300000 ms is five minutes.
     */
    private static final long TIME_SLICE = 300000;
    private static final String SP_TIME_SLICE = "SP_TIME_SLICE";

    private static boolean isNeedReport() {
        MethodTrace.enter(1314);
        Context context = ContextHolder.getContext();
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + ".log.report", 0);
        long lastTimeSlice = preferences.getLong(SP_TIME_SLICE, 0);
        // On the first run the stored value is 0, so this is true. With the last report at
        // 1,000,000 ms, a call at 1,250,000 gives 250,000, which is not above the limit, so the
        // result is false; at 1,300,001 it is true.
        boolean isNeedReport = System.currentTimeMillis() - lastTimeSlice > TIME_SLICE;
        if (isNeedReport) {
            // The time is saved before any request is sent, so a failed upload still uses up the
            // five-minute slot.
            preferences.edit().putLong(SP_TIME_SLICE, System.currentTimeMillis()).apply();
        }
        LogUtil.info("LogReportModel:isNeed=" + isNeedReport);
        MethodTrace.exit(1314);
        return isNeedReport;
    }

    public Observable<ResponseHolder<LogReportResult>> uploadLogURL(String logURL) {
        MethodTrace.enter(1317);
        if (!isNeedReport()) {
            // An empty Observable completes without emitting, so subscribers get neither a result
            // nor an error.
            Observable empty = Observable.empty();
            MethodTrace.exit(1317);
            return empty;
        }
        LogReportParam logReportParam = new LogReportParam();
        logReportParam.url = logURL;
        Observable sendRequest = RequestSender.sendRequest(logReportParam, new ResponseHolder(LogReportResult.class), null, (byte) 0);
        MethodTrace.exit(1317);
        return sendRequest;
    }

    public Observable<ResponseHolder<CheckOfflineResult>> checkOfflinePush() {
        MethodTrace.enter(1319);
        Observable sendListRequest = RequestSender.sendListRequest(new CheckOfflineParam(), new ResponseHolder<>(CheckOfflineResult.class), null, (byte) 0);
        MethodTrace.exit(1319);
        return sendListRequest;
    }

    @ApiDefine.Path(cacheKey = "/api/log/report", urlBuilder = InkeDefineUrlBuilder.class)
    static class LogReportParam extends ParamEntity {
        /**
         * Set from uploadLogURL's argument; it is the only request field the shown code fills.
         */
        String url;

        private LogReportParam() {
        }
    }

    @ApiDefine.Path(cacheKey = "/api/super/check", urlBuilder = InkeDefineUrlBuilder.class)
    static class CheckOfflineParam extends ParamEntity {
        private CheckOfflineParam() {
        }
    }
}
