/*
 * Single-method callback that receives a name, code, message and extra text.
 */
package com.galleza.windmoon;

public interface ReportReceiver
{
    void report(final String name, final int code, final String message, final String extra);
}
