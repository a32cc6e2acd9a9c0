// Stand-in for com.tencent.youtufacelive.tools.YTFaceLiveLogger of the Tencent YouTu face-liveness library bundled with the WeBank face SDK (not served here): the library logs nothing here.
package com.tencent.youtufacelive.tools;

public class YTFaceLiveLogger {
    public static void enableLog() {
    }

    public static void setLog(IFaceLiveLogger log) {
    }

    public interface IFaceLiveLogger {
        void d(String tag, String msg);

        void v(String tag, String msg);

        void e(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);
    }
}
