/*
 * Turns errors into Bugly caught-exception reports: as an RxJava Action1, call passes each
 * Throwable to reportException, which wraps it in an InkeCustomException carrying the message
 * fixed at construction, so a report keeps both that label and the original cause.
 */
package com.quavatro.ingkee.mechanism.helper;

import com.tencent.bugly.crashreport.CrashReport;

import rx.functions.Action1;

/**
 * Bugly crash 上报统计
 */
public class CrashReportAction1 implements Action1<Throwable> {

    private final String message;

    public CrashReportAction1(String message) {
        this.message = message;
    }

    public void reportException(Throwable throwable) {
        CrashReport.postCatchedException(new InkeCustomException(message, throwable));
    }

    static class InkeCustomException extends RuntimeException {
        InkeCustomException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    @Override
    public void call(Throwable throwable) {
        reportException(throwable);
    }
}
