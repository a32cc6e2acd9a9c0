/*
 * Gathers telephony, SIM, build, memory and hardware details into the static fields of
 * getTargetNames, and keeps a persistent device identifier. collectDeviceInfo is the public entry
 * point: it fills those fields in one pass using the private readers below, then cleans the phone
 * number in two stages, normalizePhoneNumber and then stripChinaPrefix, which relies on
 * connectSuccess already being set. getDeviceId looks for the identifier under the preference key
 * "PHONE_DEVI", then in the phone.cache file, and otherwise builds a fresh value that is written
 * back to both on an IO thread. Most methods wrap their body in removeOnDestinationChangedListener
 * enter and exit calls with the same number, and every return path repeats the exit call.
 */
package com.galleza.windmoon;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quavatro.ingkee.base.utils.rx.RxExecutors;
import com.quavatro.ingkee.mechanism.network.Network;
import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.netease.LDNetDiagnoUtils.LDNetUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

@SuppressLint({"NewApi"})
@TargetApi(11)
public class playTransition {
    // Drops a leading +86 only when the stored number is exactly 14 characters long, which is +86
    // followed by 11 digits. For example "+8613812345678" becomes "13812345678", while a blank
    // value or any other length is left as it is.
    private static void stripChinaPrefix() {
        removeOnDestinationChangedListener.enter(101687);
        String connectSuccess = getTargetNames.connectSuccess;
        if (!StringChecks.isBlank(connectSuccess) && connectSuccess.length() == 14 && connectSuccess.startsWith("+86")) {
            getTargetNames.connectSuccess = connectSuccess.substring(3);
        }
        removeOnDestinationChangedListener.exit(101687);
    }

    // Tries three sources in turn and keeps the first non-blank one: Build.SERIAL when the
    // serialAllowed flag is set, then the ro.serialno system property, then the Serial line of
    // /proc/cpuinfo. A failure in any source is swallowed, so the next source still runs.
    private static String getSerialNumber() {
        removeOnDestinationChangedListener.enter(101688);
        String str = null;
        try {
            if (getTransformedBoundingBox.serialAllowed) {
                try {
                    str = getBuildSerial();
                } catch (Exception unused) {
                }
            }
            if (StringChecks.isBlank(str)) {
                try {
                    // SystemProperties is not public API, so it is reached by reflection; invoke
                    // passes the class as the receiver, which a static method ignores.
                    Class<?> cls = Class.forName("android.os.SystemProperties");
                    str = (String) cls.getMethod("get", String.class).invoke(cls, "ro.serialno");
                } catch (Exception unused2) {
                }
            }
            if (StringChecks.isBlank(str)) {
                str = readCpuSerial();
            }
        } catch (Exception unused3) {
        }
        removeOnDestinationChangedListener.exit(101688);
        return str;
    }

    private static String getBuildSerial() {
        return Build.SERIAL;
    }

    private static String readCpuSerial() {
        // Falls back to all zeros when no "Serial" line is found in the first lines
        String str = "0000000000000000";
        removeOnDestinationChangedListener.enter(101689);
        Process process = null;
        try {
            // Reads at most 99 lines of cpuinfo through a shell cat, stopping early at end of
            // output or at the first line that contains Serial.
            process = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
            LineNumberReader lineNumberReader = new LineNumberReader(inputStreamReader);
            int i = 1;
            while (true) {
                if (i >= 100) {
                    break;
                }
                String readLine = lineNumberReader.readLine();
                if (readLine == null) {
                    break;
                }
                if (readLine.indexOf("Serial") > -1) {
                    // Takes everything after the first colon and trims it, so "Serial : 0123abcd"
                    // yields "0123abcd". A line without a colon yields the whole line trimmed,
                    // because indexOf returns -1 and the substring then starts at 0.
                    str = readLine.substring(readLine.indexOf(":") + 1, readLine.length()).trim();
                    break;
                }
                i++;
            }
            lineNumberReader.close();
        } catch (IOException unused) {
        } finally {
            // The process is destroyed in finally so it is released even when reading throws.
            if (process != null) {
                process.destroy();
            }
        }
        removeOnDestinationChangedListener.exit(101689);
        return str;
    }

    // Returns early without setting any field when there is no application context. All the
    // TelephonyManager reads share one try, so an exception part-way leaves the later fields of
    // that block unset while the rest of the method still runs.
    public static void collectDeviceInfo() {
        removeOnDestinationChangedListener.enter(101691);
        if (getWidthMode.getContext().getApplicationContext() == null) {
            removeOnDestinationChangedListener.exit(101691);
            return;
        }
        TelephonyManager telephonyManager = (TelephonyManager) getWidthMode.getContext().getApplicationContext().getSystemService("phone");
        try {
            String deviceId = telephonyManager.getDeviceId();
            String subscriberId = telephonyManager.getSubscriberId();
            String simSerialNumber = telephonyManager.getSimSerialNumber();
            String mobileOperator = LDNetUtil.getMobileOperator(getWidthMode.getContext().getApplicationContext());
            String networkCountryIso = telephonyManager.getNetworkCountryIso();
            String networkOperator = telephonyManager.getNetworkOperator();
            String str;
            String substring;
            // Splits the operator code into country and network parts: "46000" gives "460" and
            // "00", "4600" gives "460" and an empty network part because it is shorter than 5, and
            // a code of 3 characters or fewer leaves both parts empty.
            if (!TextUtils.isEmpty(networkOperator) && networkOperator.length() > 3) {
                substring = networkOperator.substring(0, 3);
                str = networkOperator.length() >= 5 ? networkOperator.substring(3) : "";
            } else {
                str = "";
                substring = "";
            }
            // Null identifiers are stored as empty strings, and empty operator or country values
            // are replaced by fixed placeholder text.
            getTargetNames.onChange = deviceId == null ? "" : deviceId;
            getTargetNames.subscriberId = subscriberId == null ? "" : subscriberId;
            getTargetNames.onServiceConnected = simSerialNumber == null ? "" : simSerialNumber;
            getTargetNames.manufacturer = Build.MANUFACTURER;
            getTargetNames.uniqueDeviceId = getDeviceId();
            getTargetNames.handleMessage = TextUtils.isEmpty(mobileOperator) ? "未知运营商" : mobileOperator;
            getTargetNames.countryCode = TextUtils.isEmpty(networkCountryIso) ? "未知CountryCode" : networkCountryIso;
            getTargetNames.mobileCountryCode = TextUtils.isEmpty(substring) ? "未知mobilCountryCode" : substring;
            getTargetNames.mobileNetCode = TextUtils.isEmpty(str) ? "未知mobilNetCode" : str;
            getTargetNames.hardwareEncoded = getHardwareUrlEncoded();
            getTargetNames.hardware = getHardwareUnderscored();
            getTargetNames.onReceive = getTotalMemory();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // Resolves the identifier again when it is still empty, blank or listed as illegal, for
        // example when the try above failed before assigning it.
        if (isIllegalDevice(getTargetNames.uniqueDeviceId)) {
            getTargetNames.uniqueDeviceId = getDeviceId();
        }
        // 1 is TelephonyManager.SIM_STATE_ABSENT; with no SIM the line number is not queried and
        // the field is set to empty.
        if (1 != telephonyManager.getSimState()) {
            try {
                getTargetNames.connectSuccess = telephonyManager.getLine1Number();
                Logger.handleMessage("get phone line1:>>" + getTargetNames.connectSuccess);
                // The raw number is logged before normalizePhoneNumber trims it. A null result is
                // replaced with an empty string just below, so stripChinaPrefix receives a
                // non-null value.
                getTargetNames.connectSuccess = normalizePhoneNumber(getTargetNames.connectSuccess);
            } catch (Throwable th2) {
                th2.printStackTrace();
            }
            if (getTargetNames.connectSuccess == null) {
                getTargetNames.connectSuccess = "";
            }
        } else {
            getTargetNames.connectSuccess = "";
        }
        // Must run after connectSuccess is assigned above, since it reads and rewrites that field.
        stripChinaPrefix();
        getTargetNames.serviceConnected = Build.MANUFACTURER + Build.MODEL;
        getTargetNames.onServiceDisconnected = getSerialNumber();
        getTargetNames.asBinder = Network.getNetworkType(getWidthMode.getContext().getApplicationContext());
        getTargetNames.hasContext = hasApplicationContext();
        getTargetNames.toString = ShuzilmManager.getInstance().getCachedOrStoredSmid();
        removeOnDestinationChangedListener.exit(101691);
    }

    // Sets hasContext to true only when a context exists and never clears it. The caller then
    // stores the returned value into the same field, and that assignment does clear it when there
    // is no context.
    private static boolean hasApplicationContext() {
        removeOnDestinationChangedListener.enter(101692);
        boolean z = getWidthMode.getContext().getApplicationContext() != null;
        if (z) {
            getTargetNames.hasContext = true;
        }
        removeOnDestinationChangedListener.exit(101692);
        return z;
    }

    // Returns the cached identifier when it passes isIllegalDevice. Otherwise it builds a new one,
    // which also persists it asynchronously; a valid cached value is not rewritten.
    public static String getDeviceId() {
        removeOnDestinationChangedListener.enter(101693);
        String loadCachedDeviceId = loadCachedDeviceId();
        if (isIllegalDevice(loadCachedDeviceId)) {
            loadCachedDeviceId = buildFallbackDeviceId();
        }
        removeOnDestinationChangedListener.exit(101693);
        return loadCachedDeviceId;
    }

    // Falls through progressively weaker sources, and each step runs only when isIllegalDevice
    // rejects the value so far. The order is: the IMEI from getDeviceId, then Build.SERIAL, then
    // isViewInvalid.md5Of over a long concatenation of device properties, and finally md5Of over
    // 16 random lowercase letters.
    private static String buildFallbackDeviceId() {
        removeOnDestinationChangedListener.enter(101694);
        String str = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getWidthMode.getContext().getSystemService("phone");
            if (telephonyManager != null) {
                str = telephonyManager.getDeviceId();
            }
            if (isIllegalDevice(str)) {
                str = Build.SERIAL;
            }
            if (isIllegalDevice(str)) {
                // StringBuilder.append writes the text "null" for a null IMEI, serial or MAC
                // address, so those still add to the combined string. A null android_id is written
                // as a single space instead.
                StringBuilder sb = new StringBuilder();
                if (telephonyManager != null) {
                    sb.append(telephonyManager.getDeviceId());
                }
                sb.append(Build.SERIAL);
                String string = Settings.Secure.getString(getWidthMode.getContext().getApplicationContext().getContentResolver(), "android_id");
                sb.append(string == null ? " " : string);
                sb.append(Build.BOARD);
                sb.append(Build.BRAND);
                sb.append(Build.CPU_ABI);
                sb.append(Build.DEVICE);
                sb.append(Build.DISPLAY);
                sb.append(Build.HOST);
                sb.append(Build.ID);
                sb.append(Build.MANUFACTURER);
                sb.append(Build.MODEL);
                sb.append(Build.PRODUCT);
                sb.append(Build.TAGS);
                sb.append(Build.TYPE);
                sb.append(Build.USER);
                sb.append(Build.FINGERPRINT);
                sb.append(getWifiMacAddress());
                String sb2 = sb.toString();
                // The combined string is checked before hashing. If it is rejected, the identifier
                // becomes empty so that the random fallback below takes over.
                str = isIllegalDevice(sb2) ? "" : isViewInvalid.md5Of(sb2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isIllegalDevice(str)) {
            // The random value differs on each call, so only the save below keeps it stable for
            // later calls.
            str = isViewInvalid.md5Of(randomString(16));
        }
        // Every path reaches this save, including a value taken straight from the IMEI or the
        // serial.
        saveDeviceIdToFile(str);
        removeOnDestinationChangedListener.exit(101694);
        return str;
    }

    // Rejects empty and blank strings, then any value that matches an entry in the illegal_devi
    // string array resource, ignoring case. A value is accepted only if it passes all three
    // checks.
    private static boolean isIllegalDevice(String str) {
        removeOnDestinationChangedListener.enter(101695);
        if (TextUtils.isEmpty(str)) {
            removeOnDestinationChangedListener.exit(101695);
            return true;
        } else if (StringChecks.isBlank(str)) {
            removeOnDestinationChangedListener.exit(101695);
            return true;
        } else {
            for (String str2 : getWidthMode.getResources().getStringArray(com.quavatro.ingkee.common.R.array.illegal_devi)) {
                if (str.equalsIgnoreCase(str2)) {
                    removeOnDestinationChangedListener.exit(101695);
                    return true;
                }
            }
            removeOnDestinationChangedListener.exit(101695);
            return false;
        }
    }

    // Reads the preference key first. When that value is rejected, it falls back to the cache file
    // and copies a non-blank file value back into preferences. The file value is returned even
    // when null or blank, so callers must validate it, as getDeviceId does.
    private static String loadCachedDeviceId() {
        removeOnDestinationChangedListener.enter(101696);
        String handleMessage = PreferenceStore.getInstance().getString("PHONE_DEVI", "");
        if (isIllegalDevice(handleMessage)) {
            String readDeviceIdFile = readDeviceIdFile();
            if (!StringChecks.isBlank(readDeviceIdFile)) {
                PreferenceStore.getInstance().putString("PHONE_DEVI", readDeviceIdFile);
                PreferenceStore.getInstance().commit();
            }
            handleMessage = readDeviceIdFile;
        }
        removeOnDestinationChangedListener.exit(101696);
        return handleMessage;
    }

    // Persists on the Rx IO executor, so this method returns before either write happens, and a
    // read made right after it may still find the old value.
    private static void saveDeviceIdToFile(final String str) {
        removeOnDestinationChangedListener.enter(101697);
        RxExecutors.Io.submit(new Runnable() {
            @Override
            public void run() {
                removeOnDestinationChangedListener.enter(102841);
                try {
                    PreferenceStore.getInstance().putString("PHONE_DEVI", str);
                    PreferenceStore.getInstance().commit();
                    // Missing parent directories are created before the stream is opened, and any
                    // existing file is deleted first.
                    File file = new File(StorageDirs.getPhoneInfoDir().concat("phone.cache"));
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    if (file.exists()) {
                        file.delete();
                    }
                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(new File(StorageDirs.getPhoneInfoDir().concat("phone.cache"))), "UTF-8");
                    try {
                        outputStreamWriter.write(str);
                    } finally {
                        // Closing in finally flushes the writer and releases the stream even when
                        // write throws.
                        outputStreamWriter.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                removeOnDestinationChangedListener.exit(102841);
            }
        });
        removeOnDestinationChangedListener.exit(101697);
    }

    // Reads the whole cache file one character at a time as UTF-8. Any exception, including a
    // missing file, returns null.
    private static String readDeviceIdFile() {
        removeOnDestinationChangedListener.enter(101698);
        StringBuilder sb = new StringBuilder();
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(new File(StorageDirs.getPhoneInfoDir().concat("phone.cache"))), "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            while (true) {
                int read = bufferedReader.read();
                if (read > -1) {
                    sb.append((char) read);
                } else {
                    bufferedReader.close();
                    String sb2 = sb.toString();
                    removeOnDestinationChangedListener.exit(101698);
                    return sb2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            removeOnDestinationChangedListener.exit(101698);
            return null;
        }
    }

    private static String randomString(int i) {
        removeOnDestinationChangedListener.enter(101699);
        StringBuilder sb = new StringBuilder();
        for (int i2 = 0; i2 < i; i2++) {
            // Math.random() is always below 1.0, so the index runs from 0 to 25 and stays inside
            // the alphabet.
            sb.append("abcdefghijklmnopqrstuvwxyz".charAt((int) (Math.random() * 26.0d)));
        }
        String sb2 = sb.toString();
        removeOnDestinationChangedListener.exit(101699);
        return sb2;
    }

    // Returns the lowercased MAC address of the Wi-Fi connection. It returns null when the
    // manager, the connection info or the address is missing, or when any call throws.
    private static String getWifiMacAddress() {
        removeOnDestinationChangedListener.enter(101700);
        try {
            WifiManager wifiManager = (WifiManager) getWidthMode.getContext().getApplicationContext().getSystemService("wifi");
            if (wifiManager != null) {
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                if (connectionInfo != null) {
                    String macAddress = connectionInfo.getMacAddress();
                    if (macAddress != null) {
                        String lowerCase = macAddress.toLowerCase(Locale.getDefault());
                        removeOnDestinationChangedListener.exit(101700);
                        return lowerCase;
                    }
                    removeOnDestinationChangedListener.exit(101700);
                    return null;
                }
                removeOnDestinationChangedListener.exit(101700);
                return null;
            }
            removeOnDestinationChangedListener.exit(101700);
            return null;
        } catch (Exception unused) {
            removeOnDestinationChangedListener.exit(101700);
            return null;
        }
    }

    // Parses the first line of /proc/meminfo, taken to be MemTotal in kilobytes, by removing every
    // non-digit. For example "MemTotal: 3817648 kB" gives 3817648, returned as 3817648 * 1024 =
    // 3909271552 bytes. The multiply is done in long. Only IOException leads to returning 0.
    private static long getTotalMemory() {
        long j;
        removeOnDestinationChangedListener.enter(101701);
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader("/proc/meminfo"), 2048);
            String readLine = bufferedReader.readLine();
            String substring = readLine.substring(readLine.indexOf("MemTotal:"));
            bufferedReader.close();
            j = Integer.parseInt(substring.replaceAll("\\D+", ""));
        } catch (IOException e) {
            e.printStackTrace();
            Logger.handleMessage("getTotalMemorySize: --" + 0L);
            removeOnDestinationChangedListener.exit(101701);
            return 0L;
        }
        removeOnDestinationChangedListener.exit(101701);
        return j * 1024;
    }

    // Spaces become underscores, so "Qualcomm Technologies" gives "Qualcomm_Technologies"; an
    // empty hardware string returns empty.
    private static String getHardwareUnderscored() {
        removeOnDestinationChangedListener.enter(101702);
        String readHardwareString = readHardwareString();
        if (TextUtils.isEmpty(readHardwareString)) {
            removeOnDestinationChangedListener.exit(101702);
            return "";
        }
        String replaceAll = readHardwareString.replaceAll(" ", "_");
        removeOnDestinationChangedListener.exit(101702);
        return replaceAll;
    }

    // Applies the same underscore replacement as getHardwareUnderscored, then URL-encodes the
    // result as UTF-8 so any remaining special characters are escaped.
    private static String getHardwareUrlEncoded() {
        String encode;
        removeOnDestinationChangedListener.enter(101703);
        String readHardwareString = readHardwareString();
        if (TextUtils.isEmpty(readHardwareString)) {
            removeOnDestinationChangedListener.exit(101703);
            return "";
        }
        try {
            encode = URLEncoder.encode(readHardwareString.replaceAll(" ", "_"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encode = "";
        }
        removeOnDestinationChangedListener.exit(101703);
        return encode;
    }

    // Any exception from SDKToolkit becomes an empty string, which both callers treat as no
    // hardware info.
    private static String readHardwareString() {
        String str;
        removeOnDestinationChangedListener.enter(101704);
        try {
            str = SDKToolkit.getHardwareString();
        } catch (Exception unused) {
            str = "";
        }
        removeOnDestinationChangedListener.exit(101704);
        return str;
    }

    // Numbers shorter than 11 characters come back unchanged. Longer ones lose every "+86" and
    // then every "+", and if still over 11 characters only the last 10 are kept. So
    // "+8613812345678" becomes "13812345678", while "8613812345678" becomes "3812345678".
    private static String normalizePhoneNumber(String str) {
        removeOnDestinationChangedListener.enter(101705);
        if (StringUtils.isEmpty(str)) {
            removeOnDestinationChangedListener.exit(101705);
            return "";
        }
        if (str.length() >= 11) {
            str = str.replace("+86", "").replace("+", "");
            if (str.length() > 11) {
                str = str.substring(str.length() - 10);
            }
        }
        removeOnDestinationChangedListener.exit(101705);
        return str;
    }
}
