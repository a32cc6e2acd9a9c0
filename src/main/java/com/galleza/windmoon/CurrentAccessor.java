/*
 * Gives static access to one current settings object. Every getter and setter fetches the store
 * with ModuleConfigStore.handleMessage(), takes onChange() from it, and forwards to the method of
 * the same name, returning its result unchanged. getKeys alone stops at the store and calls XI()
 * on it, and getPrimaryOr is the one method that may skip the store entirely. No call order is
 * needed, since no method here depends on another.
 */
package com.galleza.windmoon;

import java.util.Set;

/**
 * Static pass-throughs. Every call asks ModuleConfigStore.handleMessage() again, so nothing is cached
 * here.
 */
public abstract class CurrentAccessor {

    /**
     * Description, title, the enabled flag, count and limit have getters but no setters in this
     * class.
     */
    public static String getDescription() {
        return ModuleConfigStore.handleMessage().onChange().getDescription();
    }

    public static String getAlias() {
        return ModuleConfigStore.handleMessage().onChange().getAlias();
    }

    public static void setAlias(String alias) {
        ModuleConfigStore.handleMessage().onChange().setAlias(alias);
    }

    /**
     * Pairs with isReceiving below, and both go through the same onChange() call.
     */
    public static void setReceiving(boolean flag) {
        ModuleConfigStore.handleMessage().onChange().setReceiving(flag);
    }

    public static String getLabel() {
        return ModuleConfigStore.handleMessage().onChange().getLabel();
    }

    public static void setLabel(String label) {
        ModuleConfigStore.handleMessage().onChange().setLabel(label);
    }

    public static String getTitle() {
        return ModuleConfigStore.handleMessage().onChange().getTitle();
    }

    public static String getPrimary() {
        return ModuleConfigStore.handleMessage().onChange().getPrimary();
    }

    /**
     * Checks flag before any store call, so getPrimaryOr(false) returns "" without calling
     * handleMessage(), while getPrimaryOr(true) behaves like getPrimary().
     */
    public static String getPrimaryOr(boolean flag) {
        return flag ? ModuleConfigStore.handleMessage().onChange().getPrimary() : "";
    }

    public static void setPrimary(String primary) {
        ModuleConfigStore.handleMessage().onChange().setPrimary(primary);
    }

    public static String getSecondary() {
        return ModuleConfigStore.handleMessage().onChange().getSecondary();
    }

    public static void setSecondary(String secondary) {
        ModuleConfigStore.handleMessage().onChange().setSecondary(secondary);
    }

    /**
     * Unlike the other methods, this reads from ModuleConfigStore.handleMessage() itself rather than from
     * onChange().
     */
    public static Set<String> getKeys() {
        return ModuleConfigStore.handleMessage().XI();
    }

    public static void setTertiary(String tertiary) {
        ModuleConfigStore.handleMessage().onChange().setTertiary(tertiary);
    }

    public static String getTertiary() {
        return ModuleConfigStore.handleMessage().onChange().getTertiary();
    }

    public static String getQuaternary() {
        return ModuleConfigStore.handleMessage().onChange().getQuaternary();
    }

    public static void setQuaternary(String quaternary) {
        ModuleConfigStore.handleMessage().onChange().setQuaternary(quaternary);
    }

    public static boolean isEnabledFlag() {
        return ModuleConfigStore.handleMessage().onChange().isEnabledFlag();
    }

    /**
     * The int is passed through as is, with no range check or default applied here.
     */
    public static int getCount() {
        return ModuleConfigStore.handleMessage().onChange().getCount();
    }

    public static int getLimit() {
        return ModuleConfigStore.handleMessage().onChange().getLimit();
    }

    public static boolean isReceiving() {
        return ModuleConfigStore.handleMessage().onChange().isReceiving();
    }
}
