package com.galleza.windmoon;

public abstract class DelegatingReportReceiver implements ReportReceiver
{
    /**
     * Another ReportReceiver that subclasses can forward reports to. It is not assigned here, so it starts
     * null.
     */
    protected ReportReceiver delegate;
}
