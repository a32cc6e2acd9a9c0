/*
 * Looks up an identifier for the phone's SIM from three sources: the ICCID from the telephony
 * content provider, the subscriber ID fetched by reflection, and the subscription ID of the
 * default data slot. getIdentifierOrDefault chooses by API level: below 22 only the subscriber ID
 * is tried, and from 22 up one of two fallback chains runs, picked by a device check in
 * AndroidUtils. Each lookup returns defaultValue instead of an empty result, and the chains
 * compare against defaultValue to decide whether to try the next source, so a real identifier
 * equal to defaultValue would count as a miss.
 */
package cn.jiguang.verifysdk.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.galleza.windmoon.MethodRecorder;

import java.lang.reflect.Method;

public class SimInfoFetcher {

    /**
     * Delegates with "-1" as the fallback, so callers see "-1" when no identifier is found.
     */
    @Deprecated
    public static String getIdentifier(Context context) {
        MethodRecorder.i(46013);
        String identifier = getIdentifierOrDefault(context, "-1");
        MethodRecorder.o(46013);
        return identifier;
    }

    /**
     * LOLLIPOP_MR1 is API 22; the isEmpty check after the branch turns an empty result from either
     * path into defaultValue.
     */
    public static String getIdentifierOrDefault(Context context, String defaultValue) {
        MethodRecorder.i(46015);
        String identifier;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            identifier = getIdentifierApi22(context, defaultValue);
        } else {
            identifier = getSubscriberIdFallback(context, defaultValue);
        }

        VerifyLog.debugLog("SimInfoFetcher", "[getIdentifier] identifier = " + identifier);
        String result = !TextUtils.isEmpty(identifier) ? identifier : defaultValue;
        MethodRecorder.o(46015);
        return result;
    }

    // The lookup order depends on the device type.
    private static String getIdentifierApi22(Context context, String defaultValue) {
        MethodRecorder.i(46016);
        // When the AndroidUtils check is true the order is ICCID, subscriber ID, slot subscription
        // ID; otherwise it is slot subscription ID, ICCID, subscriber ID.
        String identifier = AndroidUtils.isHuawei()
            ? getIdentifierPreferringIccId(context, defaultValue)
            : getIdentifierPreferringSlot(context, defaultValue);
        MethodRecorder.o(46016);
        return identifier;
    }

    private static String getIdentifierPreferringIccId(Context context, String defaultValue) {
        MethodRecorder.i(46018);
        String iccId = getIccIdApi22(context, defaultValue);
        // The helpers return defaultValue on a miss, so a null defaultValue comes back as null,
        // which this null check also treats as a miss.
        if (iccId != null && !iccId.equals(defaultValue)) {
            MethodRecorder.o(46018);
            return iccId;
        }

        String subscriberId = getSubscriberIdUnderApi22(context, defaultValue);
        if (subscriberId != null && !subscriberId.equals(defaultValue)) {
            MethodRecorder.o(46018);
            return subscriberId;
        }

        // This is the last source in the chain, so its result is returned even when it equals
        // defaultValue.
        String slotSubId = getSimSlotSubscriptionId(context, defaultValue);
        MethodRecorder.o(46018);
        return slotSubId;
    }

    private static String getIdentifierPreferringSlot(Context context, String defaultValue) {
        MethodRecorder.i(46019);
        String slotSubId = getSimSlotSubscriptionId(context, defaultValue);
        if (slotSubId != null && !slotSubId.equals(defaultValue)) {
            MethodRecorder.o(46019);
            return slotSubId;
        }

        String iccId = getIccIdApi22(context, defaultValue);
        if (iccId != null && !iccId.equals(defaultValue)) {
            MethodRecorder.o(46019);
            return iccId;
        }

        String subscriberId = getSubscriberIdUnderApi22(context, defaultValue);
        MethodRecorder.o(46019);
        return subscriberId;
    }

    /**
     * Only adds its own MethodRecorder pair around queryIccIdApi22.
     */
    private static String getIccIdApi22(Context context, String defaultValue) {
        MethodRecorder.i(46020);
        String iccId = queryIccIdApi22(context, defaultValue);
        MethodRecorder.o(46020);
        return iccId;
    }

    public static String queryIccIdApi22(Context context, String defaultValue) {
        MethodRecorder.i(46021);
        String iccId = null;
        Cursor cursor = null;
        // The default data phone id is used as the sim_id selector; a null or -1 id skips the
        // query and leaves iccId null.
        Integer dataPhoneId = AndroidUtils.getDefaultDataPhoneId(context, false);

        try {
            if (dataPhoneId != null && -1 != dataPhoneId) {
                // Reads the ICCID of the SIM in the given slot from the telephony provider.
                Uri uri = Uri.parse("content://telephony/siminfo");
                ContentResolver contentResolver = context.getContentResolver();
                String slotId = String.valueOf(dataPhoneId);
                cursor = contentResolver.query(uri, new String[]{"icc_id"}, "sim_id=?",
                    new String[]{slotId}, null);
                if (cursor != null) {
                    // If several rows match, each overwrites iccId, so the last row's value is
                    // kept.
                    while (cursor.moveToNext()) {
                        iccId = cursor.getString(cursor.getColumnIndex("icc_id"));
                        VerifyLog.debugLog("SimInfoFetcher",
                            "[getActiveSimIDAPI22] iccid = " + iccId + " slot id = "
                                + dataPhoneId);
                    }
                }
            }
        } catch (Throwable throwable) {
            VerifyLog.warnLog("SimInfoFetcher",
                "getActiveSimIDAPI22 . warn . " + throwable.getMessage());
        } finally {
            // The cursor is closed on every path, including when reading it throws partway
            // through.
            if (cursor != null) {
                cursor.close();
            }
        }

        String result = !TextUtils.isEmpty(iccId) ? iccId : defaultValue;
        MethodRecorder.o(46021);
        return result;
    }

    /**
     * Maps the default data slot to a subscription id through AndroidUtils.getSubId; a negative id
     * becomes defaultValue, while 0 and above are returned as decimal strings, so 2 gives "2".
     */
    private static String getSimSlotSubscriptionId(Context context, String defaultValue) {
        MethodRecorder.i(46022);
        Integer dataPhoneId = AndroidUtils.getDefaultDataPhoneId(context, false);
        int subId = AndroidUtils.getSubId(context, dataPhoneId.intValue());
        String subscriptionId = subId >= 0 ? String.valueOf(subId) : defaultValue;
        MethodRecorder.o(46022);
        return subscriptionId;
    }

    public static String getSubscriberIdUnderApi22(Context context, String defaultValue) {
        MethodRecorder.i(46024);
        String subscriberId = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
            // Looks up and invokes getSubscriberId by reflection; any failure, such as a denied
            // permission, is caught as Throwable and logged, leaving subscriberId null so
            // defaultValue is returned.
            Method method = TelephonyManager.class.getMethod("getSubscriberId");
            subscriberId = (String) method.invoke(telephonyManager);
            VerifyLog.debugLog("SimInfoFetcher",
                "[getActiveSimIDUnderAPI22] getSubscriberId ->" + subscriberId);
        } catch (Throwable throwable) {
            VerifyLog.warnLog("SimInfoFetcher",
                "getActiveSimIDUnderAPI22 . warn . " + throwable.getMessage());
        }

        String result = !TextUtils.isEmpty(subscriberId) ? subscriberId : defaultValue;
        MethodRecorder.o(46024);
        return result;
    }

    /**
     * Runs only below API 22 and adds its own MethodRecorder pair around
     * getSubscriberIdUnderApi22.
     */
    private static String getSubscriberIdFallback(Context context, String defaultValue) {
        MethodRecorder.i(46023);
        String subscriberId = getSubscriberIdUnderApi22(context, defaultValue);
        MethodRecorder.o(46023);
        return subscriberId;
    }
}
