// Stand-in for com.webank.mbank.wecamera.log.WeCameraLogger of the WeBank cloud face-verification SDK (its camera library, wecamera) (not served here): the library logs nothing here.
package com.webank.mbank.wecamera.log;

public class WeCameraLogger {
    public static void setLogger(ILog log) {
    }

    public interface ILog {
        void v(String tag, Throwable throwable, String format, Object... args);

        void d(String tag, Throwable throwable, String format, Object... args);

        void i(String tag, Throwable throwable, String format, Object... args);

        void w(String tag, Throwable throwable, String format, Object... args);

        void e(String tag, Throwable throwable, String format, Object... args);
    }
}
