/*
 * Classifies requests either by their runtime class or by whether a string key contains a request
 * type's value. The key checks return false for a null key and accept the type value anywhere
 * inside the key. The instanceof checks return false for a null request and also match subclasses.
 */
package com.microquation.linkedme.android.request;

import com.galleza.windmoon.MethodTrace;
import com.microquation.linkedme.android.request.base.ServerRequest;
import com.microquation.linkedme.android.util.constants.RequestType;

/**
 * deal with request types
 */

public final class RequestTypes {

    public static boolean isIdentifyRequest(ServerRequest request) {
        return request instanceof IdentifyRequest;
    }

    /**
     * This is a substring match, so any key that has the close type value anywhere in it passes.
     */
    public static boolean containsCloseKey(String key) {
        MethodTrace.enter(82550);
        boolean contains = key != null && key.contains(RequestType.RegisterClose.getValue());
        MethodTrace.exit(82550);
        return contains;
    }

    /**
     * Subclasses of RegisterCloseRequest also match, as with every instanceof check here.
     */
    public static boolean isCloseRequest(ServerRequest request) {
        return request instanceof RegisterCloseRequest;
    }

    public static boolean containsInstallKey(String key) {
        MethodTrace.enter(82552);
        boolean contains = key != null && key.contains(RequestType.RegisterInstall.getValue());
        MethodTrace.exit(82552);
        return contains;
    }

    public static boolean isInstallRequest(ServerRequest request) {
        return request instanceof RegisterInstallRequest;
    }

    public static boolean containsOpenKey(String key) {
        MethodTrace.enter(82553);
        boolean contains = key != null && key.contains(RequestType.RegisterOpen.getValue());
        MethodTrace.exit(82553);
        return contains;
    }

    public static boolean isOpenRequest(ServerRequest request) {
        return request instanceof RegisterOpenRequest;
    }

    /**
     * The LC key uses the same null-safe substring test as the other key checks.
     */
    public static boolean containsLcKey(String key) {
        MethodTrace.enter(82556);
        boolean contains = key != null && key.contains(RequestType.LC.getValue());
        MethodTrace.exit(82556);
        return contains;
    }

    public static boolean isOpenOrInstallRequest(ServerRequest request) {
        MethodTrace.enter(82554);
        // Open is tested first, and the install check runs only when the request is not an open
        // request.
        boolean matches = isOpenRequest(request) || isInstallRequest(request);
        MethodTrace.exit(82554);
        return matches;
    }

    public static boolean isCreditRequest(ServerRequest request) {
        return request instanceof CreditRequest;
    }

    public static boolean isLogoutRequest(ServerRequest request) {
        return request instanceof LogoutRequest;
    }

    public static boolean isLinkCreateRequest(ServerRequest request) {
        return request instanceof LinkCreateRequest;
    }
}
