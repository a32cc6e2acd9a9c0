/*
 * Wraps an xlog Log.LogImp and forwards every call to it with unchanged arguments. Any Throwable
 * from the delegate is caught and its stack trace printed, so logging never throws back into the
 * caller. getLogLevel returns 6 when the delegate fails. Each method pairs MethodBeat.i and
 * MethodBeat.o under its own id, from 57853 to 57861. In the void methods the o call comes after
 * the catch, so it runs whether or not the delegate threw.
 */
package com.galleza.windmoon;

import com.tencent.mars.xlog.Log;

// Delegates to another LogImp, printing instead of propagating any failure.
public class SafeLogImp implements Log.LogImp {

    /**
     * Target of every call. If it is null, each call throws NullPointerException inside the try,
     * which is caught like any other failure.
     */
    private final Log.LogImp delegate;

    public SafeLogImp(Log.LogImp logImp) {
        this.delegate = logImp;
    }

    /**
     * Catching Throwable covers Errors as well as exceptions; the only trace of a failure here is
     * the printed stack trace.
     */
    @Override
    public void logV(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        MethodBeat.i(57853);
        try {
            this.delegate.logV(tag, filename, funcname, line, pid, tid, maintid, log);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        MethodBeat.o(57853);
    }

    @Override
    public void logI(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        MethodBeat.i(57854);
        try {
            this.delegate.logI(tag, filename, funcname, line, pid, tid, maintid, log);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        MethodBeat.o(57854);
    }

    @Override
    public void logD(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        MethodBeat.i(57855);
        try {
            this.delegate.logD(tag, filename, funcname, line, pid, tid, maintid, log);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        MethodBeat.o(57855);
    }

    @Override
    public void logW(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        MethodBeat.i(57856);
        try {
            this.delegate.logW(tag, filename, funcname, line, pid, tid, maintid, log);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        MethodBeat.o(57856);
    }

    @Override
    public void logE(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        MethodBeat.i(57857);
        try {
            this.delegate.logE(tag, filename, funcname, line, pid, tid, maintid, log);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        MethodBeat.o(57857);
    }

    @Override
    public void logF(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        MethodBeat.i(57858);
        try {
            this.delegate.logF(tag, filename, funcname, line, pid, tid, maintid, log);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        MethodBeat.o(57858);
    }

    /**
     * Each branch returns early, so MethodBeat.o is called in both. When the delegate throws, the
     * result is a fixed 6 instead of its level.
     */
    @Override
    public int getLogLevel() {
        MethodBeat.i(57859);
        try {
            int logLevel = this.delegate.getLogLevel();
            MethodBeat.o(57859);
            return logLevel;
        } catch (Throwable e) {
            e.printStackTrace();
            MethodBeat.o(57859);
            return 6;
        }
    }

    @Override
    public void appenderClose() {
        MethodBeat.i(57860);
        try {
            this.delegate.appenderClose();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        MethodBeat.o(57860);
    }

    /**
     * isSync is passed through unchanged. If the flush fails, the failure is printed and the
     * method returns normally.
     */
    @Override
    public void appenderFlush(boolean isSync) {
        MethodBeat.i(57861);
        try {
            this.delegate.appenderFlush(isSync);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        MethodBeat.o(57861);
    }
}
