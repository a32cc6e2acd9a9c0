// Stand-in for com.ct.auth.accesscode.ExceptionFormatter of China Telecom's one-tap login SDK (com.ct.auth, not served here): a throwable's stack trace as text.
package com.ct.auth.accesscode;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionFormatter {
    public static String stackTraceToString(Throwable t) {
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
