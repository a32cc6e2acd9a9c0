/*
 * Exposes static native methods from a library loaded when the class initializes, plus a Java
 * helper that filters stream URLs before passing them to the native probe.
 */
package com.zalvolix;

import com.galleza.windmoon.MethodTrace;

import java.util.ArrayList;
import java.util.List;

public class NetworkLinkPreference {
    static {
        MethodTrace.enter(110968);
        // This runs before any native method can be called; if the library cannot be loaded, class
        // initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("wcbb6d");
        MethodTrace.exit(110968);
    }

    public native static int probeStreamURL(
            String[] urlList);

    public native static InkeLinkInfo getOptimalLinkResult(
            String cdnVendor);

    public native static void setPingSwitchState(
            boolean enable);

    public native static void networkChanged(
            int networkState);

    public native static void settingInkeServer(
            String serverDomain);

    public native static void settingUserId(
            String uid);

    public native static void cleanCache();

    public native static String rebuildStreamURL(
            String cdnVendor, String serverDomain, int linkType);

    public static int inkeProbeLiveStream(String[] urlList) {
        MethodTrace.enter(110963);
        List<String> probeUrlList = new ArrayList<String>();
        // A null urlList throws NullPointerException here.
        for (String url : urlList) {
            if (url == null || url.isEmpty())
                continue;
            // Keeps, in their original order, only the non-empty URLs that contain both '?' and
            // "ikDnsOp="; e.g. ["a?ikDnsOp=1", "b", null] passes just the first.
            if (url.contains("?") && url.contains("ikDnsOp=")) {
                probeUrlList.add(url);
            }
        }
        String [] inwcbbUrlList = new String[probeUrlList.size()];
        probeUrlList.toArray(inwcbbUrlList);
        // The native result is returned unchanged, and an empty array is still passed when no URL
        // matches.
        int probeResult = probeStreamURL(inwcbbUrlList);
        MethodTrace.exit(110963);
        return probeResult;
    }
}
