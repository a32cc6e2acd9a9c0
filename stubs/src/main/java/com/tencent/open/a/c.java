// Stand-in for com.tencent.open.a.c, the QQ open SDK's log constants (not served here).
package com.tencent.open.a;

public class c {
    /** Levels written to the file: debug (2) up to the header level (32). */
    public static int b = 62;
    public static String c = "OpenSDK.File.Tracer";
    public static String d = "tencent_opensdk.log";
    public static String e = ".log";
    /** Free bytes external storage needs before the log goes there. */
    public static long f = 8 * 1024 * 1024;
    public static int g = 1;
    public static int h = 1;
    public static long i = 7L * 24 * 60 * 60 * 1000;
    public static int m = 4096;
    public static long n = 1024 * 1024;
}
