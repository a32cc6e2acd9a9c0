/*
 * Handles one HTTP request on the loopback server. It reads only the request line and extracts
 * android_scheme and lm_timestamp from a /lkme query. It then checks the timestamp window, checks
 * that the decoded intent URI resolves to a browsable activity, and applies the device brand and
 * model rules and the app key rule. Finally it sends the resulting intent URI through a local
 * broadcast and answers 200. Every rejected or failed case answers 204.
 */
package com.microquation.linkedme.android.server;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.microquation.linkedme.android.LinkedME;
import com.microquation.linkedme.android.log.LMLogger;
import com.microquation.linkedme.android.referral.PrefHelper;
import com.microquation.linkedme.android.v4.content.LocalBroadcastManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RequestHandler implements Runnable {
    /**
     * Client connection handed over by LocalServer; the response method that runs closes it.
     */
    private Socket socket;
    private Context context;

    public RequestHandler(Context context, Socket socket) {
        this.context = context;
        this.socket = socket;
    }

    /**
     * Writes a bare HTTP/1.0 status line, one header and the blank line that ends the headers,
     * with no body, then closes the socket. An IOException is only logged.
     */
    private void respondNoContent(Socket socketclient) {
        try {
            PrintWriter out = new PrintWriter(socketclient.getOutputStream(), true);
            out.print("HTTP/1.0 204\r\n");
            out.print("Content type: application/json\r\n");
            out.print("\r\n");
            out.flush();
            socketclient.close();
        } catch (IOException e) {
            LMLogger.debugExceptionError(e);
        }
    }

    /**
     * Same as respondNoContent but with status 200; it is sent only after the broadcast has gone
     * out.
     */
    private void respondOk(Socket socketclient) {
        try {
            PrintWriter out = new PrintWriter(socketclient.getOutputStream(), true);
            out.print("HTTP/1.0 200\r\n");
            out.print("Content type: application/json\r\n");
            out.print("\r\n");
            out.flush();
            socketclient.close();
        } catch (IOException e) {
            LMLogger.debugExceptionError(e);
        }
    }

    @Override
    public void run() {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            // Only the first line is read, e.g. "GET
            // /lkme?android_scheme=abc%3A%2F%2Fx&lm_timestamp=1234 HTTP/1.1"; headers and body are
            // ignored. A null line means the client closed the connection without sending
            // anything.
            String line = in.readLine();
            if (null == line) {
                respondNoContent(socket);
                return;
            }

            // 如果是当前app的请求较为简单，否则跨应用处理
            Pattern pattern = Pattern.compile("\\/lkme\\?(android_scheme=\\S*)");
            // \S* stops at the first whitespace, so group 1 runs from android_scheme= to the end
            // of the query and excludes " HTTP/1.1".
            Matcher m = pattern.matcher(line);

            if (m.find()) {
                if (m.groupCount() == 1) {
                    String temps[] = TextUtils.split(m.group(1), "&");
                    // At least two parameters are needed, because both android_scheme and
                    // lm_timestamp must be present.
                    if (temps.length < 2) {
                        respondNoContent(socket);
                        return;
                    }
                    Map<String, String> linkParams = new HashMap<>();
                    for (int i = 0; i < temps.length; i++) {
                        // Only pieces that split into exactly two parts are kept, so a raw value
                        // holding '=' is dropped; the scheme value therefore has to arrive
                        // URL-encoded. "key=" yields an empty value, which the isEmpty checks
                        // below reject. A repeated key keeps its last value.
                        String tempMap[] = TextUtils.split(temps[i], "=");
                        if (tempMap.length == 2) {
                            linkParams.put(tempMap[0], tempMap[1]);
                        }
                    }
                    if (!linkParams.containsKey("android_scheme")) {
                        respondNoContent(socket);
                        return;
                    }
                    if (!linkParams.containsKey("lm_timestamp")) {
                        respondNoContent(socket);
                        return;
                    }
                    String schemeTemp = linkParams.get("android_scheme");
                    if (TextUtils.isEmpty(schemeTemp)) {
                        respondNoContent(socket);
                        return;
                    }
                    String timestampTemp = linkParams.get("lm_timestamp");
                    if (TextUtils.isEmpty(timestampTemp)) {
                        respondNoContent(socket);
                        return;
                    }
                    // The timestamp is compared in milliseconds with the device clock. With now at
                    // 10000, values from 9500 to 11000 pass, so 9400 is refused. A non-numeric
                    // value throws NumberFormatException, which the outer catch turns into 204.
                    assert timestampTemp != null;
                    // the request is only accepted within a short time window around now
                    if (Long.valueOf(timestampTemp) < (new Date().getTime() - 500) || Long.valueOf(timestampTemp) > (new Date().getTime() + 1000)) {
                        respondNoContent(socket);
                        return;
                    }
                    // The decoded scheme gets the timestamp appended. parseUri with
                    // URI_INTENT_SCHEME accepts both intent: URIs and plain URIs. It throws
                    // URISyntaxException on bad syntax, which is answered with 204.
                    String uriScheme = URLDecoder.decode(schemeTemp, "UTF-8") + "&lm_timestamp=" + timestampTemp;
                    Intent intent = Intent.parseUri(uriScheme, Intent.URI_INTENT_SCHEME);
                    if (null != intent) {
                        // Only a browsable activity may be opened from a link, as browsers do
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        // 判断intent是否合法
                        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        if (null == resolveInfo) {
                            respondNoContent(socket);
                            return;
                        }
                        String packageName = resolveInfo.activityInfo.packageName;
                        if (null == packageName) {
                            respondNoContent(socket);
                            return;
                        }

                        // The brand, model and start-type preferences are comma lists compared in
                        // lower case, e.g. brands "x,y" with types "0,1".
                        String strBrand = PrefHelper.getInstance(context).getDeviceBrand().toLowerCase();
                        String strModel = PrefHelper.getInstance(context).getDeviceModel().toLowerCase();
                        String strType = PrefHelper.getInstance(context).getStartType().toLowerCase();
                        String[] brandArray = TextUtils.split(strBrand, ",");
                        String[] modelArray = TextUtils.split(strModel, ",");
                        String[] typeArray = TextUtils.split(strType, ",");

                        boolean isCheck = false;
                        String type = "0";
                        // A brand match takes the start type at the same index, so on brand y the
                        // type becomes "1". If there are fewer types than brands, the type stays
                        // "0". A model match only sets isCheck and leaves the type unchanged.
                        for (int i = 0; i < brandArray.length; i++) {
                            if (!TextUtils.equals(brandArray[i], Build.BRAND.toLowerCase())) {
                                continue;
                            }
                            isCheck = true;
                            if (i < typeArray.length) {
                                type = typeArray[i];
                            }
                            break;
                        }
                        for (String aModel : modelArray) {
                            if (!TextUtils.equals(aModel, Build.MODEL.toLowerCase())) {
                                continue;
                            }
                            isCheck = true;
                            break;
                        }
                        // On a listed brand or model, only links that resolve to this app's own
                        // package are accepted.
                        if (isCheck) {
                            if (!TextUtils.equals(packageName, context.getPackageName())) {
                                respondNoContent(socket);
                                return;
                            }
                        }
                        String appKey = "";
                        // Links into another package need the SDK app key, which must be exactly
                        // 32 characters. For this app's own package appKey stays empty, so hs_from
                        // is appended with an empty value.
                        if (!TextUtils.equals(packageName, context.getPackageName())) {
                            if (null != LinkedME.getInstance()) {
                                appKey = LinkedME.getInstance().getAppKey();
                            }
                            if (TextUtils.isEmpty(appKey) || appKey.length() != 32) {
                                respondNoContent(socket);
                                return;
                            }
                        }
                        uriScheme += "&hs_from=" + appKey;
                        // The URI is parsed again so that hs_from is part of the intent before it
                        // is serialized back with toUri.
                        intent = Intent.parseUri(uriScheme, Intent.URI_INTENT_SCHEME);
                        // handed on and kept in the same browsable form that was checked above
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        uriScheme = intent.toUri(Intent.URI_INTENT_SCHEME);

                        // Start type "1" also stores the final URI in preferences, in addition to
                        // the broadcast below.
                        if (null != PrefHelper.getInstance(context) && type.equals("1")) {
                            PrefHelper.getInstance(context).setHttpServerUriScheme(uriScheme);
                        }
                        if (null != intent) {
                            // LocalBroadcastManager delivers only to receivers registered in this
                            // process. The broadcast carries the action
                            // cc.linkedme.linkpage.MAIN_ACTION, code 40201, the start type and the
                            // URI.
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction("cc.linkedme.linkpage.MAIN_ACTION");
                            broadcastIntent.putExtra("code", 40201);
                            broadcastIntent.putExtra("broad_arg1", type);
                            broadcastIntent.putExtra("broad_arg2", uriScheme);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
                            respondOk(socket);
                            return;
                        }
                    }
                }
            }
            // Reached when the request line has no /lkme?android_scheme= query or when the parsed
            // intent is null.
            respondNoContent(socket);
        } catch (Exception e) {
            // Any exception, including read timeouts and parse errors, is answered with 204 and
            // logged.
            respondNoContent(socket);
            LMLogger.debugExceptionError(e);
        }
    }
}
