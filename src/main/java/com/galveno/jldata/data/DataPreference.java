/*
 * Reads and writes session and reporting values as static helpers over one private
 * SharedPreferences file. Each save opens that file, puts one or two keys and calls apply. Each
 * read returns the stored value or a fixed default: an empty string for text, 0 for the two
 * timestamps and true for the event flag. saveUserId also stamps the registration time, and
 * saveActive stamps the active time, both in seconds taken from TimeUtils server time.
 * saveUserData chains saveToken and then saveUserId.
 */
package com.galveno.jldata.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.galleza.windmoon.removeOnDestinationChangedListener;
import com.jl.common.tools.TimeUtils;

public final class DataPreference {

    /**
     * The private constructor prevents instances, since every member is static.
     */
    private DataPreference() {
    }

    /**
     * Every key below lives in this single file. Renaming the file or a key orphans values already
     * stored on devices under the old name.
     */
    private static final String DATA_SP = "jl_data_sp";

    private static final String EVENT_FLAG_SP = "is_event";

    private static final String TOKEN_SP = "data_token";

    private static final String ACCOUNT_SP = "data_account";

    private static final String USER_ID_SP = "data_user_id";

    private static final String GID_SP = "data_gid";

    /**
     * Only saveUserId writes this key, and only saveActive writes LAST_ACT_SP.
     */
    private static final String LAST_REG_SP = "last_register_report";

    private static final String LAST_ACT_SP = "last_active_report";

    public static void saveEventFlag(Context context, boolean useEvent) {
        removeOnDestinationChangedListener.kM(41901);
        SharedPreferences sp = context.getSharedPreferences(DATA_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(EVENT_FLAG_SP, useEvent);
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // straight after sees the new value and no write error is reported to the caller.
        editor.apply();
        removeOnDestinationChangedListener.K0$XI(41901);
    }

    public static void saveToken(Context context, String token) {
        removeOnDestinationChangedListener.kM(41902);
        SharedPreferences sp = context.getSharedPreferences(DATA_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // For SharedPreferences, putString with a null value removes the key. Saving a null token
        // therefore makes readToken return the empty-string default.
        editor.putString(TOKEN_SP, token);
        editor.apply();
        removeOnDestinationChangedListener.K0$XI(41902);
    }

    public static void saveAccount(Context context, String account) {
        removeOnDestinationChangedListener.kM(41903);
        SharedPreferences sp = context.getSharedPreferences(DATA_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(ACCOUNT_SP, account);
        editor.apply();
        removeOnDestinationChangedListener.K0$XI(41903);
    }

    public static void saveUserId(Context context, String userId) {
        removeOnDestinationChangedListener.kM(41905);
        SharedPreferences sp = context.getSharedPreferences(DATA_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(USER_ID_SP, userId);
        // The registration time is refreshed on every call, even when the same user id is saved
        // again.
        editor.putLong(LAST_REG_SP, TimeUtils.getLongServerTimeInSeconds());
        editor.apply();
        removeOnDestinationChangedListener.K0$XI(41905);
    }

    public static void saveGid(Context context, String gid) {
        removeOnDestinationChangedListener.kM(41906);
        SharedPreferences sp = context.getSharedPreferences(DATA_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(GID_SP, gid);
        editor.apply();
        removeOnDestinationChangedListener.K0$XI(41906);
    }

    public static void saveUserData(Context context, String token, String userId) {
        removeOnDestinationChangedListener.kM(41907);
        // Token and user id go through two separate edits, so the token is written first and the
        // user id with its registration time second.
        saveToken(context, token);
        saveUserId(context, userId);
        removeOnDestinationChangedListener.K0$XI(41907);
    }

    public static void saveActive(Context context) {
        removeOnDestinationChangedListener.kM(41908);
        SharedPreferences sp = context.getSharedPreferences(DATA_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stores the current server time in whole seconds. Each call overwrites the previous
        // active time.
        editor.putLong(LAST_ACT_SP, TimeUtils.getLongServerTimeInSeconds());
        editor.apply();
        removeOnDestinationChangedListener.K0$XI(41908);
    }

    public static String readAccount(Context context) {
        removeOnDestinationChangedListener.kM(41909);
        SharedPreferences sp = context.getSharedPreferences(DATA_SP, Context.MODE_PRIVATE);
        // Returns an empty string when no account has ever been saved, or when it was saved as
        // null.
        String res = sp.getString(ACCOUNT_SP, "");
        removeOnDestinationChangedListener.K0$XI(41909);
        return res;
    }

    public static String readToken(Context context) {
        removeOnDestinationChangedListener.kM(41911);
        SharedPreferences sp = context.getSharedPreferences(DATA_SP, Context.MODE_PRIVATE);
        String res = sp.getString(TOKEN_SP, "");
        removeOnDestinationChangedListener.K0$XI(41911);
        return res;
    }

    public static String readUserId(Context context) {
        removeOnDestinationChangedListener.kM(41912);
        SharedPreferences sp = context.getSharedPreferences(DATA_SP, Context.MODE_PRIVATE);
        String res = sp.getString(USER_ID_SP, "");
        removeOnDestinationChangedListener.K0$XI(41912);
        return res;
    }

    public static String readGid(Context context) {
        removeOnDestinationChangedListener.kM(41913);
        SharedPreferences sp = context.getSharedPreferences(DATA_SP, Context.MODE_PRIVATE);
        String res = sp.getString(GID_SP, "");
        removeOnDestinationChangedListener.K0$XI(41913);
        return res;
    }

    public static long readRegTime(Context context) {
        removeOnDestinationChangedListener.kM(41914);
        SharedPreferences sp = context.getSharedPreferences(DATA_SP, Context.MODE_PRIVATE);
        // 0 means no registration has been recorded yet. Otherwise the value is in seconds: a
        // stored 1000 read when the server time is 4600 gives 3600 seconds elapsed.
        long res = sp.getLong(LAST_REG_SP, 0);
        removeOnDestinationChangedListener.K0$XI(41914);
        return res;
    }

    public static long readActiveTime(Context context) {
        removeOnDestinationChangedListener.kM(41915);
        SharedPreferences sp = context.getSharedPreferences(DATA_SP, Context.MODE_PRIVATE);
        // Like readRegTime, this returns 0 until saveActive has run at least once.
        long res = sp.getLong(LAST_ACT_SP, 0);
        removeOnDestinationChangedListener.K0$XI(41915);
        return res;
    }

    public static boolean readEventFlag(Context context) {
        removeOnDestinationChangedListener.kM(41916);
        SharedPreferences sp = context.getSharedPreferences(DATA_SP, Context.MODE_PRIVATE);
        // The default is true, so the flag stays on until saveEventFlag(context, false) is called.
        boolean res = sp.getBoolean(EVENT_FLAG_SP, true);
        removeOnDestinationChangedListener.K0$XI(41916);
        return res;
    }
}
