package com.galleza.windmoon;

import java.util.Set;

/**
 * Static pass-throughs. Every call asks Fragment$2.handleMessage() again, so nothing is cached
 * here.
 */
public abstract class CurrentAccessor {

    public static String getDescription() {
        return Fragment$2.handleMessage().onChange().getDescription();
    }

    public static String getAlias() {
        return Fragment$2.handleMessage().onChange().getAlias();
    }

    public static void setAlias(String str) {
        Fragment$2.handleMessage().onChange().setAlias(str);
    }

    public static void setReceiving(boolean flag) {
        Fragment$2.handleMessage().onChange().setReceiving(flag);
    }

    public static String getLabel() {
        return Fragment$2.handleMessage().onChange().getLabel();
    }

    public static void setLabel(String str) {
        Fragment$2.handleMessage().onChange().setLabel(str);
    }

    public static String getTitle() {
        return Fragment$2.handleMessage().onChange().getTitle();
    }

    public static String getPrimary() {
        return Fragment$2.handleMessage().onChange().getPrimary();
    }

    /**
     * With the flag false, nothing is read and the result is empty. With it true, this behaves
     * exactly like getPrimary.
     */
    public static String getPrimaryOr(boolean flag) {
        return flag ? Fragment$2.handleMessage().onChange().getPrimary() : "";
    }

    public static void setPrimary(String str) {
        Fragment$2.handleMessage().onChange().setPrimary(str);
    }

    public static String getSecondary() {
        return Fragment$2.handleMessage().onChange().getSecondary();
    }

    public static void setSecondary(String str) {
        Fragment$2.handleMessage().onChange().setSecondary(str);
    }

    /**
     * Unlike the other methods, this reads from Fragment$2.handleMessage() itself rather than from
     * onChange().
     */
    public static Set<String> getKeys() {
        return Fragment$2.handleMessage().XI();
    }

    public static void setTertiary(String str) {
        Fragment$2.handleMessage().onChange().setTertiary(str);
    }

    public static String getTertiary() {
        return Fragment$2.handleMessage().onChange().getTertiary();
    }

    public static String getQuaternary() {
        return Fragment$2.handleMessage().onChange().getQuaternary();
    }

    public static void setQuaternary(String str) {
        Fragment$2.handleMessage().onChange().setQuaternary(str);
    }

    public static boolean isEnabledFlag() {
        return Fragment$2.handleMessage().onChange().isEnabledFlag();
    }

    public static int getCount() {
        return Fragment$2.handleMessage().onChange().getCount();
    }

    public static int getLimit() {
        return Fragment$2.handleMessage().onChange().getLimit();
    }

    public static boolean isReceiving() {
        return Fragment$2.handleMessage().onChange().isReceiving();
    }
}
