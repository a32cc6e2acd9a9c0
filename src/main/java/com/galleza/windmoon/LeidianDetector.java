/*
 * Detects one particular emulator by checking whether a single system library file exists, and
 * keeps that answer for the life of the object. The holder class builds the shared instance the
 * first time getInstance is called, so the file check runs then and is reused afterwards.
 */
package com.galleza.windmoon;

import android.util.Log;

import java.io.File;

/**
 * 通过系统库文件判断是否是雷电（LEIDIAN）模拟器
 */
public class LeidianDetector {
    private boolean isLeidian;

    /**
     * The constructor is public, so each extra instance made with new runs the file check again
     * instead of reusing the shared answer.
     */
    public LeidianDetector() {
        MethodTracer.enter(26065);
        isLeidian = checkLeidianFile();
        MethodTracer.exit(26065);
    }

    private static class SingletonHolder {
        private static final LeidianDetector INSTANCE;

        static {
            MethodTracer.enter(26064);
            INSTANCE = new LeidianDetector();
            MethodTracer.exit(26064);
        }
    }

    public static LeidianDetector getInstance() {
        MethodTracer.enter(26066);
        LeidianDetector instance = SingletonHolder.INSTANCE;
        MethodTracer.exit(26066);
        return instance;
    }

    public boolean isLeidian() {
        return isLeidian;
    }

    private boolean checkLeidianFile() {
        MethodTracer.enter(26069);
        File sound = new File("/system/lib/libldutils.so");
        try {
            boolean answer = sound.exists();
            MethodTracer.exit(26069);
            return answer;
        } catch (Throwable e) {
            Log.e("VirtualBoxUtil", "isLeidian", e);
        }
        MethodTracer.exit(26069);
        return false;
    }
}
