/*
 * Reports the device's mobile-network state to callers: whether mobile data is on, the data
 * network's class, the operator code, SIM presence, airplane mode, Wi-Fi and connectivity, plus
 * the app's signature digest and the current process name. Most lookups use the platform telephony
 * and subscription services, often by reflection on methods that may not exist on every device.
 * Each step falls back to a simpler source when the richer one fails or yields nothing. The
 * network-type path runs from the default data slot to a subscription id to a raw type, and two
 * classifiers reduce raw types or property names to one shared scale of 0, 2, 3, 4 or 5. Errors
 * are caught and logged inside each method, so callers get a default value instead of an
 * exception, and only the process name is cached between calls.
 */
package cn.jiguang.verifysdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.galleza.windmoon.MethodTrace;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class AndroidUtils {
    /**
     * Process name found by getCurProcessName; it stays null until a lookup matches this process's
     * pid, and after that it is returned without querying again.
     */
    private static String processName;

    /**
     * Reads the hidden getMobileDataEnabled switch by reflection and, when checkSimState is true,
     * also requires isMobileDataEnabledStrict to agree. If the reflective call throws, the result
     * is !checkSimState: true for the plain query, false when the SIM check was asked for.
     */
    public static boolean isMobileDataEnabled(Context context, boolean checkSimState) {
        MethodTrace.enter(44371);
        boolean reflectEnabled = false;

        ConnectivityManager connManager;
        try {
            connManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            Method m = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            m.setAccessible(true);
            reflectEnabled = (Boolean) m.invoke(connManager);
            VerifyLog.info("AndroidUtils", "is mobile data enabled . = " + reflectEnabled);
            if (checkSimState) {
                boolean enabled = isMobileDataEnabledStrict(context);
                reflectEnabled = reflectEnabled && enabled;
            }
        } catch (Throwable e) {
            VerifyLog.errorWithThrowable("AndroidUtils", "isMobileEnableReflex " + e.getMessage(), e);
            reflectEnabled = !checkSimState;
        }

        MethodTrace.exit(44371);
        return reflectEnabled;
    }

    /**
     * Answers true only when a TelephonyManager exists, its SIM state equals 5 and the
     * "mobile_data" setting reads 1; a missing setting counts as 0. Any exception gives false.
     */
    private static boolean isMobileDataEnabledStrict(Context context) {
        MethodTrace.enter(44372);
        boolean reflectEnabled;
        try {
            TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            reflectEnabled = false;
            if (tManager != null && tManager.getSimState() == 5) {
                // From API 17 the setting is read from the global table; older releases read it
                // from the secure table.
                if (Build.VERSION.SDK_INT >= 17) {
                    reflectEnabled = Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) == 1;
                } else {
                    reflectEnabled = Settings.Secure.getInt(context.getContentResolver(), "mobile_data", 0) == 1;
                }
            }
        } catch (Throwable e) {
            VerifyLog.errorWithThrowable("AndroidUtils", "isMobileDataEnabledStrict error . " + e, e);
            reflectEnabled = false;
        }

        VerifyLog.info("AndroidUtils", " is mobile data enabled strict = " + reflectEnabled);
        MethodTrace.exit(44372);
        return reflectEnabled;
    }

    /**
     * Finds the class of the current data network by trying three sources in order until one gives
     * a nonzero class. The first is the per-subscription network type of the default data slot,
     * used only when the phone permission is granted. The second is the "gsm.network.type"
     * properties indexed by that slot, and the last is the plain TelephonyManager network type.
     * Returns 0 when every source fails or on any exception.
     */
    public static int getNetworkType2(Context context) {
        MethodTrace.enter(44373);
        try {
            // The permission checked depends on the release: API 30 and up uses the phone-numbers
            // permission, older releases the phone-state permission.
            boolean hasPhonePermission = hasPermission(context, Build.VERSION.SDK_INT >= 30 ? "android.permission.READ_PHONE_NUMBERS" : "android.permission.READ_PHONE_STATE");
            int defaultDataPhoneId = getDefaultDataPhoneId(context, hasPhonePermission);
            int networkType = 0;
            if (hasPhonePermission) {
                // A subscription id of -1 makes getNetworkTypeForSlot return -1, which
                // classifyNetworkType maps to 0, so the next fallback runs.
                networkType = classifyNetworkType(getNetworkTypeForSlot(context, getSubId(context, defaultDataPhoneId)));
            }

            // Skipped when no default data slot was found, because the property list is indexed by
            // slot.
            if (networkType == 0 && defaultDataPhoneId >= 0) {
                networkType = getNetworkClassFromProp(context, defaultDataPhoneId);
            }

            if (networkType == 0) {
                networkType = classifyNetworkType(getTelephonyNetworkType(context));
            }

            MethodTrace.exit(44373);
            return networkType;
        } catch (Throwable e) {
            VerifyLog.errorWithThrowable("AndroidUtils", "[getNetworkType] error . " + e.getMessage(), e);
            MethodTrace.exit(44373);
            return 0;
        }
    }

    /**
     * Reads the per-slot network names from system properties and classifies the one at slotId.
     * The two properties are joined with a comma and split again, so for "LTE" and "NR" with slot
     * 1 the list is ["LTE", "NR"], and "NR" gives class 5. A slot past the end of the list, an
     * empty property or an exception gives 0.
     */
    private static int getNetworkClassFromProp(Context context, int slotId) {
        MethodTrace.enter(44374);
        try {
            if (slotId < 0) {
                MethodTrace.exit(44374);
                return 0;
            }
            String simTypeName = getSystemProperty(context, "gsm.network.type");
            String simTypeName2 = getSystemProperty(context, "gsm.network.type.2");
            if (!TextUtils.isEmpty(simTypeName2)) {
                simTypeName = simTypeName + "," + simTypeName2;
            }

            VerifyLog.debugLog("AndroidUtils", "[getNetworkClassFromProp] gsm network type. " + simTypeName + " slot id = " + slotId);
            String[] items = TextUtils.isEmpty(simTypeName) ? null : simTypeName.split(",");
            int networkClass = classifyNetworkName(items != null && items.length > slotId ? items[slotId] : null);

            MethodTrace.exit(44374);
            return networkClass;
        } catch (Throwable e) {
            VerifyLog.errorWithThrowable("AndroidUtils", "[getNetworkClassFromProp] error . " + e.getMessage(), e);
            MethodTrace.exit(44374);
            return 0;
        }
    }

    /**
     * Returns the raw TelephonyManager network type, or -1 on failure; -1 falls into the default
     * branch of classifyNetworkType and becomes 0.
     */
    private static int getTelephonyNetworkType(Context context) {
        MethodTrace.enter(44377);
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int networkType = telephonyManager.getNetworkType();
            MethodTrace.exit(44377);
            return networkType;
        } catch (Throwable e) {
            VerifyLog.errorTag("AndroidUtils", "get getNetworkType error :" + e);
            MethodTrace.exit(44377);
            return -1;
        }
    }

    /**
     * Maps a raw network type to the class scale shared with classifyNetworkName. 20 gives 5; 13,
     * 18 and 19 give 4; other listed values give 3 or 2; anything unlisted, including -1, gives 0.
     * For example, 15 gives 3 and 7 gives 2.
     */
    private static int classifyNetworkType(int networkType) {
        MethodTrace.enter(44378);
        VerifyLog.warn("AndroidUtils", "getNetworkClass networkType:" + networkType);
        int networkClass;
        if (networkType == 20) {
            networkClass = 5;
        } else if (networkType != 19) {
            switch (networkType) {
                case 1:
                    networkClass = 2;
                    break;
                case 2:
                    networkClass = 2;
                    break;
                case 3:
                    networkClass = 3;
                    break;
                case 4:
                    networkClass = 2;
                    break;
                case 5:
                    networkClass = 3;
                    break;
                case 6:
                    networkClass = 3;
                    break;
                case 7:
                    networkClass = 2;
                    break;
                case 8:
                    networkClass = 3;
                    break;
                case 9:
                    networkClass = 3;
                    break;
                case 10:
                    networkClass = 3;
                    break;
                case 11:
                    networkClass = 2;
                    break;
                case 12:
                    networkClass = 3;
                    break;
                case 13:
                    networkClass = 4;
                    break;
                case 14:
                    networkClass = 3;
                    break;
                case 15:
                    networkClass = 3;
                    break;
                case 16:
                    networkClass = 2;
                    break;
                case 17:
                    networkClass = 3;
                    break;
                case 18:
                    networkClass = 4;
                    break;
                default:
                    networkClass = 0;
                    break;
            }
        } else {
            networkClass = 4;
        }
        MethodTrace.exit(44378);
        return networkClass;
    }

    /**
     * Classifies a network name by case-insensitive substring tests and returns 0 for null or
     * empty input. Order matters: "lte" or "iwlan" is tested first and gives 4, so a name holding
     * both "lte" and "nr" still gives 4. After that, "nr" gives 5 and "unknown" gives 0.
     */
    private static int classifyNetworkName(String networkTypeName) {
        MethodTrace.enter(44379);
        VerifyLog.warn("AndroidUtils", "getNetworkClass networkTypeName:" + networkTypeName);
        if (TextUtils.isEmpty(networkTypeName)) {
            MethodTrace.exit(44379);
            return 0;
        } else {
            int classifyValue = 0;
            String lowerCaseName = networkTypeName.toLowerCase();
            if (!lowerCaseName.contains("lte") && !lowerCaseName.contains("iwlan")) {
                if (lowerCaseName.contains("nr")) {
                    classifyValue = 5;
                } else if (lowerCaseName.contains("unknown")) {
                    classifyValue = 0;
                } else if (!lowerCaseName.contains("gprs") && !lowerCaseName.contains("edge") && !(lowerCaseName.contains("cdma") && !lowerCaseName.contains("scdma") && !lowerCaseName.contains("evdo") && !lowerCaseName.contains("ehrpd")) && !lowerCaseName.contains("1xrtt") && !lowerCaseName.contains("iden")) {
                    // Names that match none of the 2-class or 3-class markers give 0.
                    if (!lowerCaseName.contains("umts") && !lowerCaseName.contains("evdo") && !lowerCaseName.contains("hsdpa") && !lowerCaseName.contains("hsupa") && !lowerCaseName.contains("hspa") && !lowerCaseName.contains("ehrpd") && !lowerCaseName.contains("scdma")) {
                        classifyValue = 0;
                    } else {
                        classifyValue = 3;
                    }
                } else {
                    classifyValue = 2;
                }
            } else {
                classifyValue = 4;
            }

            MethodTrace.exit(44379);
            return classifyValue;
        }
    }

    /**
     * Returns the default data slot's operator code mapped through mapOperatorName, so a known
     * prefix becomes "CM", "CU" or "CT" and any other code passes through unchanged. Gives null
     * when no code is found or on error.
     */
    public static String getNetOperator(Context context) {
        MethodTrace.enter(44366);
        try {
            String realNetOperator = getOperator(context, null);
            String mapped = mapOperatorName(realNetOperator);
            MethodTrace.exit(44366);
            return mapped;
        } catch (Throwable e) {
            VerifyLog.errorTag("AndroidUtils", "getNetOperatorReflex error:" + e);
            MethodTrace.exit(44366);
            return null;
        }
    }

    /**
     * Maps an operator code by prefix to one of three short codes, testing the "CM" prefixes
     * first, then "CU", then "CT". For "46011" the result is "CT"; a code such as "310260" matches
     * nothing and is returned unchanged. Null or empty input gives null.
     */
    private static String mapOperatorName(String realNetOperator) {
        MethodTrace.enter(44365);
        if (TextUtils.isEmpty(realNetOperator)) {
            MethodTrace.exit(44365);
            return null;
        } else {
            if (!realNetOperator.startsWith("46000") && !realNetOperator.startsWith("46002") && !realNetOperator.startsWith("46007") && !realNetOperator.startsWith("46008") && !realNetOperator.startsWith("46004") && !realNetOperator.startsWith("46013")) {
                if (!realNetOperator.startsWith("46001") && !realNetOperator.startsWith("46006") && !realNetOperator.startsWith("46009") && !realNetOperator.startsWith("46010")) {
                    if (!realNetOperator.startsWith("46003") && !realNetOperator.startsWith("46005") && !realNetOperator.startsWith("46011") && !realNetOperator.startsWith("46012")) {
                        MethodTrace.exit(44365);
                        return realNetOperator;
                    } else {
                        MethodTrace.exit(44365);
                        return "CT";
                    }
                } else {
                    MethodTrace.exit(44365);
                    return "CU";
                }
            } else {
                MethodTrace.exit(44365);
                return "CM";
            }
        }
    }

    /**
     * First tries the hidden per-phone getNetworkOperatorForPhone for the default data slot by
     * reflection. It then falls back to the public getNetworkOperator, and finally to
     * defaultNetOperator when both give null or empty.
     */
    public static String getOperator(Context context, String defaultNetOperator) {
        MethodTrace.enter(44367);
        String netOperator = null;

        try {
            TelephonyManager tManager = (TelephonyManager) context.getSystemService("phone");
            // The slot is looked up with the permission flag false, so only the hidden
            // getDefaultDataPhoneId path inside that method is used.
            Integer phoneId = getDefaultDataPhoneId(context, false);
            if (tManager != null && phoneId != -1) {
                Class<?> tmClass = Class.forName("android.telephony.TelephonyManager");
                Method m = tmClass.getDeclaredMethod("getNetworkOperatorForPhone", Integer.TYPE);
                m.setAccessible(true);
                netOperator = (String) m.invoke(tManager, phoneId);
            }
        } catch (Throwable e) {
            VerifyLog.errorTag("AndroidUtils", "getOperator error:" + e);
            netOperator = null;
        }

        if (TextUtils.isEmpty(netOperator)) {
            try {
                TelephonyManager tManager = (TelephonyManager) context.getSystemService("phone");
                if (tManager != null) {
                    netOperator = tManager.getNetworkOperator();
                }
            } catch (Throwable ignored) {
            }
        }

        MethodTrace.exit(44367);
        if (!TextUtils.isEmpty(netOperator)) {
            return netOperator;
        } else {
            return defaultNetOperator;
        }
    }

    /**
     * Reads an Android system property by reflectively calling the static
     * SystemProperties.get(String), loaded through the context's class loader. The class object
     * passed as receiver is ignored for a static call, and any failure gives "".
     */
    public static String getSystemProperty(Context context, String propName) {
        MethodTrace.enter(44387);
        String line = "";
        try {
            ClassLoader cl = context.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            Class[] typeArgs = new Class[1];
            typeArgs[0] = String.class;
            Method get = SystemProperties.getMethod("get", typeArgs);
            //参数值
            Object[] valueArgs = new Object[1];
            valueArgs[0] = propName;
            line = (String) get.invoke(SystemProperties, valueArgs);
        } catch (Throwable e) {
            e.printStackTrace();
            line = "";
        }
        MethodTrace.exit(44387);
        return line;
    }

    /**
     * Resolves a slot index to a subscription id through the hidden static
     * SubscriptionManager.getSubId(int), using the first entry of the array it returns. A negative
     * slot, an empty array or a reflection failure leaves -1, and getDefaultSubId then supplies
     * the default data subscription instead.
     */
    public static int getSubId(Context context, int slot) {
        MethodTrace.enter(44381);
        int subid = -1;
        if (slot >= 0) {
            try {
                Class<?> SubscriptionManager = Class.forName("android.telephony.SubscriptionManager");
                Method getSubId = SubscriptionManager.getDeclaredMethod("getSubId", Integer.TYPE);
                getSubId.setAccessible(true);
                int[] sub = (int[]) getSubId.invoke((Object) null, new Object[]{slot});
                VerifyLog.warn("AndroidUtils", "subids = " + Arrays.toString(sub));
                if (sub.length > 0) {
                    subid = sub[0];
                }

                VerifyLog.warn("AndroidUtils", "getsubid mtd1  subid = " + subid);
            } catch (Throwable e) {
                VerifyLog.fatal("AndroidUtils", "getSubId error:" + e);
            }
        }

        if (subid == -1) {
            subid = getDefaultSubId(context);
        }

        MethodTrace.exit(44381);
        return subid;
    }

    /**
     * Tries two sources for the default data subscription id: the hidden static
     * getDefaultDataSubscriptionId, then, from API 22, the instance method getDefaultDataSubId.
     * The second is invoked once for the log, but its value replaces the result only if the first
     * source left -1. Returns -1 if both fail.
     */
    private static int getDefaultSubId(Context context) {
        MethodTrace.enter(44382);
        int subid = -1;

        try {
            Class<?> SubscriptionManager = Class.forName("android.telephony.SubscriptionManager");
            Method getSubId = SubscriptionManager.getDeclaredMethod("getDefaultDataSubscriptionId");
            getSubId.setAccessible(true);
            subid = (Integer) getSubId.invoke((Object) null);
            VerifyLog.warn("AndroidUtils", "getsubid mtd2 subid = " + subid);
        } catch (Throwable e) {
            VerifyLog.fatal("AndroidUtils", "getSubId error:" + e);
        }

        try {
            if (Build.VERSION.SDK_INT >= 22) {
                SubscriptionManager smInstance = SubscriptionManager.from(context.getApplicationContext());
                Method getDefaultDataSubIdMethod = smInstance.getClass().getMethod("getDefaultDataSubId");
                VerifyLog.warn("AndroidUtils", "subid = " + getDefaultDataSubIdMethod.invoke(smInstance));
                if (subid == -1) {
                    subid = (Integer) getDefaultDataSubIdMethod.invoke(smInstance);
                }
            }
        } catch (Throwable e) {
            VerifyLog.fatal("AndroidUtils", "getSubId error:" + e);
        }

        MethodTrace.exit(44382);
        return subid;
    }

    /**
     * Returns the SIM slot index of the default data subscription, or -1 below API 22 or when
     * nothing answers. With hasPermission true it first asks getDefaultDataSubscriptionInfo for
     * the slot index. A null info or a failure there is caught locally, so the hidden
     * getDefaultDataPhoneId can still be tried.
     */
    public static Integer getDefaultDataPhoneId(Context context,boolean hasPermission) {
        MethodTrace.enter(44380);
        int phoneId = -1;
        try {
            if (Build.VERSION.SDK_INT >= 22) {
                SubscriptionManager smInstance = SubscriptionManager.from(context.getApplicationContext());
                if(hasPermission){
                    try {
                        Method getDefaultDataSubscriptionInfoMethod = smInstance.getClass().getMethod("getDefaultDataSubscriptionInfo");
                        SubscriptionInfo tt = (SubscriptionInfo)
                                getDefaultDataSubscriptionInfoMethod.invoke(smInstance);
                        if (tt != null) {
                            phoneId = tt.getSimSlotIndex();
                        }
                    } catch (Throwable e) {
                        VerifyLog.fatal("AndroidUtils", "getDefaultDataSubscriptionInfo error . :" + e);
                    }
                }

                // Any negative slot from the first source, not only -1, triggers the second
                // lookup.
                if(phoneId < 0) {
                    Method getDefaultDataPhoneIdMethod = smInstance.getClass().getMethod("getDefaultDataPhoneId");
                    if (getDefaultDataPhoneIdMethod != null) {
                        int temp = (Integer) getDefaultDataPhoneIdMethod.invoke(smInstance);
                        phoneId = temp;
                        VerifyLog.verbose("AndroidUtils", "slot id is :" + ((Integer) getDefaultDataPhoneIdMethod.invoke(smInstance)).intValue());
                    }
                }
            }
        } catch (Throwable e2) {
            VerifyLog.fatal("AndroidUtils", "getDefaultDataPhoneId error e2:" + e2);
        }
        VerifyLog.warn("AndroidUtils", "getDefaultDataPhoneId is :" + phoneId);
        MethodTrace.exit(44380);
        return phoneId;
    }

    /**
     * Calls the hidden per-subscription getNetworkType(int) by reflection. Returns -1 when subId
     * is -1 or the call fails, and -1 classifies to 0.
     */
    private static int getNetworkTypeForSlot(Context context, int subId) {
        MethodTrace.enter(44375);
        int nettype = -1;
        try {
            if (subId != -1) {
                TelephonyManager tManager = (TelephonyManager) context.getSystemService("phone");
                Class<?> tmClass = Class.forName("android.telephony.TelephonyManager");
                Method m = tmClass.getDeclaredMethod("getNetworkType", Integer.TYPE);
                m.setAccessible(true);
                nettype = (Integer) m.invoke(tManager, subId);
            }
        } catch (Throwable e) {
            VerifyLog.errorTag("AndroidUtils", "getNetOperatorReflex error:" + e);
        }

        MethodTrace.exit(44375);
        return nettype;
    }

    /**
     * Decides whether any SIM is present, leaning towards true. First, any entry in the joined
     * "gsm.sim.state" properties other than ABSENT or NOT_READY (case-insensitive) means true; for
     * "ABSENT,READY" the second entry returns true. Next, the per-slot states for slots 0 and 1
     * are read, and only when both are 1 does the answer fall to the default TelephonyManager
     * state, where any value other than 1 means true. Exceptions also give true.
     */
    public static boolean hasSimCard(Context context) {
        MethodTrace.enter(44383);
        boolean result;
        try {
            String simStates = getSystemProperty(context, "gsm.sim.state");
            String simStates2 = getSystemProperty(context, "gsm.sim.state.2");
            if (!TextUtils.isEmpty(simStates2)) {
                simStates = simStates + "," + simStates2;
            }

            VerifyLog.debugLog("AndroidUtils", "[hasSimCard] sim states. " + simStates);
            String[] simState = TextUtils.isEmpty(simStates) ? null : simStates.split(",");
            if (simState != null) {
                String[] states = simState;
                int length = simState.length;

                for (int i = 0; i < length; ++i) {
                    String state = states[i];
                    if (!"ABSENT".equalsIgnoreCase(state) && !"NOT_READY".equalsIgnoreCase(state)) {
                        MethodTrace.exit(44383);
                        return true;
                    }
                }
            }

            // getSimState2 reports 1 when its reflection fails, so a device without the per-slot
            // method ends up at the default-state check.
            int sim1Type = getSimState2(context, 0);
            int sim2Type = getSimState2(context, 1);
            if (sim1Type == 1 && sim2Type == 1) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
                int simState2 = tm.getSimState();
                VerifyLog.debugLog("AndroidUtils", "[hasSimCard] sim states. " + simState2);
                result = simState2 != 1;
            } else {
                result = true;
            }
        } catch (Throwable e) {
            VerifyLog.debugLog("AndroidUtils", "hasSimCard error:" + e.getMessage());
            result = true;
        }

        MethodTrace.exit(44383);
        return result;
    }

    /**
     * Calls the hidden per-slot getSimState(int) by reflection and returns 1 on any failure.
     */
    private static int getSimState2(Context context, int slotId) {
        MethodTrace.enter(44384);
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> telephonyClass = TelephonyManager.class;
            Method getSimState = telephonyClass.getDeclaredMethod("getSimState", Integer.TYPE);
            getSimState.setAccessible(true);
            int state = (Integer) getSimState.invoke(telephonyManager, slotId);
            MethodTrace.exit(44384);
            return state;
        } catch (Throwable e) {
            VerifyLog.fatal("AndroidUtils", e.getMessage());
            MethodTrace.exit(44384);
            return 1;
        }
    }

    /**
     * Returns the lowercase hex MD5 of the first signing certificate as 32 characters with no
     * separators. Returns "" if the package lookup, an empty signatures array or the digest fails.
     */
    public static String getAppSignature(Context context) {
        String appKey = "";
        MethodTrace.enter(44370);

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 64);
            Signature[] signs = packageInfo.signatures;
            Signature sign = signs[0];
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            appKey = bytesToColonHex(md5.digest(sign.toByteArray()));
            appKey = appKey.replace(":", "").toLowerCase();
        } catch (Throwable e) {
            VerifyLog.errorTag("AndroidUtils", "get App Sign error :" + e);
        }

        MethodTrace.exit(44370);
        return appKey;
    }

    /**
     * Formats bytes as two-digit uppercase hex joined by colons; for example, {0x0A, -128} becomes
     * "0A:80".
     */
    private static String bytesToColonHex(byte[] array) {
        MethodTrace.enter(44369);
        StringBuilder sb = new StringBuilder(array.length * 2);

        for (int i = 0; i < array.length; i++) {
            // toHexString works on the sign-extended int, so -128 gives "ffffff80" and only the
            // last two characters are kept. A single digit such as "a" gets a leading zero.
            String hex = Integer.toHexString(array[i]);
            int length = hex.length();
            if (length == 1) {
                hex = '0' + hex;
            }

            if (length > 2) {
                hex = hex.substring(length - 2, length);
            }

            sb.append(hex.toUpperCase());
            if (i < array.length - 1) {
                sb.append(':');
            }
        }

        String result = sb.toString();
        MethodTrace.exit(44369);
        return result;
    }

    /**
     * Reads the "airplane_mode_on" system setting. The result starts as true, so a failed read
     * reports airplane mode as on.
     */
    public static boolean isAirplaneModeOn(Context context) {
        MethodTrace.enter(44385);
        boolean result = true;

        try {
            result = Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0) == 1;
        } catch (Throwable e) {
            VerifyLog.debugLog("AndroidUtils", "IsAirModeOn error:" + e.getMessage());
        }

        MethodTrace.exit(44385);
        return result;
    }

    public static boolean isHuawei() {
        MethodTrace.enter(44388);
        String brand = Build.BRAND;
        boolean huawei = "huawei".equalsIgnoreCase(brand);
        MethodTrace.exit(44388);
        return huawei;
    }

    /**
     * Checks the permission for this package through the package manager; an exception gives
     * false.
     */
    public static boolean hasPermission(Context context, String permission) {
        MethodTrace.enter(44376);
        try {

            PackageManager localPackageManager = context.getPackageManager();
            boolean flag = localPackageManager.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
            MethodTrace.exit(44376);
            return flag;
        } catch (Throwable localThrowable) {
            VerifyLog.verbose("AndroidUtils", "hasPermission " + permission + " error :", localThrowable);
            MethodTrace.exit(44376);
            return false;
        }
    }

    /**
     * True only when an active network exists and reports itself connected; no active network or
     * an exception gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        MethodTrace.enter(44364);
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService("connectivity");
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                boolean connected = info.isConnected();
                MethodTrace.exit(44364);
                return connected;
            }
        } catch (Throwable ignored) {
        }

        MethodTrace.exit(44364);
        return false;
    }

    /**
     * True only when the active network's type is Wi-Fi; any other type, no network or an error
     * gives false.
     */
    public static boolean isWifiNetwork(Context context) {
        MethodTrace.enter(44368);
        try {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connManager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                MethodTrace.exit(44368);
                return true;
            }

            MethodTrace.exit(44368);
            return false;
        } catch (Throwable e) {
            VerifyLog.errorTag("AndroidUtils", "isWifiNetwork error:" + e);
        }

        MethodTrace.exit(44368);
        return false;
    }

    /**
     * Finds this process's name by matching Process.myPid() against the running app processes and
     * caches the first match in processName. A null context, no manager, no matching pid or an
     * exception returns the cached value, which is null until a lookup has succeeded. If the
     * process list is null, the iterator call throws and ends the same way.
     */
    public static String getCurProcessName(Context context) {
        MethodTrace.enter(44386);
        if (!TextUtils.isEmpty(processName)) {
            MethodTrace.exit(44386);
            return processName;
        } else {
            try {
                ActivityManager mActivityManager = null;
                if (context != null) {
                    mActivityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                }

                if (mActivityManager == null) {
                    MethodTrace.exit(44386);
                    return processName;
                } else {
                    int pid = Process.myPid();
                    List<ActivityManager.RunningAppProcessInfo> processInfos = mActivityManager.getRunningAppProcesses();
                    Iterator<ActivityManager.RunningAppProcessInfo> iterator = processInfos.iterator();

                    ActivityManager.RunningAppProcessInfo info;
                    do {
                        if (!iterator.hasNext()) {
                            MethodTrace.exit(44386);
                            return processName;
                        }

                        info = iterator.next();
                    } while (info.pid != pid);

                    processName = info.processName;
                    MethodTrace.exit(44386);
                    return processName;
                }
            } catch (Throwable e) {
                VerifyLog.warnLog("AndroidUtils", "#unexcepted - getCurProcessName failed:" + e.getMessage());
                MethodTrace.exit(44386);
                return processName;
            }
        }
    }
}
