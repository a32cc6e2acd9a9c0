/*
 * Static accessors over the shared store returned by ModuleConfigStore.handleMessage(). The
 * index-based getters call K0() afresh on each call, so they see whatever index is current at that
 * moment and return a fixed fallback when it is null. getToken, setToken, handleMessage and getKey
 * go through XI$K0$K0() instead and pass its result straight on, while resetState only forwards to
 * the store's K0$XI().
 */
package com.galleza.windmoon;

/**
 * Every getter reads ModuleConfigStore.handleMessage().K0() on each call and falls back to a fixed
 * default when it is null, so none of them throws for a missing index.
 */
public abstract class setOnStartEnterTransitionListener {
        public static int getRetryCount() {
            allocateRequestIndex index = ModuleConfigStore.handleMessage().K0();
            if (index != null) {
                return index.getRetryCount();
            }
            // With no index the retry count is zero.
            return 0;
        }

        public static void resetState() {
            ModuleConfigStore.handleMessage().K0$XI();
        }

        public static String getToken() {
            // Unlike the index getters, this has no null fallback, so it relies on XI$K0$K0()
            // returning an object.
            return ModuleConfigStore.handleMessage().XI$K0$K0().getToken();
        }

        public static void setToken(String token) {
            ModuleConfigStore.handleMessage().XI$K0$K0().setToken(token);
        }

        public static int getPriority() {
            allocateRequestIndex index = ModuleConfigStore.handleMessage().K0();
            if (index != null) {
                return index.getPriority();
            }
            // The fallback priority is 4; getLimit falls back to 3 and onServiceConnected to 5.
            return 4;
        }

        public static String[] getTags() {
            allocateRequestIndex index = ModuleConfigStore.handleMessage().K0();
            // With no index this returns a new empty array rather than null, so callers can loop
            // over the result without a check.
            return index != null ? index.getTags() : new String[0];
        }

        public static String getName() {
            allocateRequestIndex index = ModuleConfigStore.handleMessage().K0();
            return index != null ? index.getName() : "";
        }

        public static int getLimit() {
            allocateRequestIndex index = ModuleConfigStore.handleMessage().K0();
            if (index != null) {
                return index.getLimit();
            }
            return 3;
        }

        public static boolean isEnabled() {
            allocateRequestIndex index = ModuleConfigStore.handleMessage().K0();
            // Short-circuits to false with no index; otherwise the index's onChange() result
            // decides.
            return index != null && index.onChange();
        }

        public static String getDescription() {
            allocateRequestIndex index = ModuleConfigStore.handleMessage().K0();
            return index != null ? index.getDescription() : "";
        }

        public static boolean asBinder() {
            allocateRequestIndex index = ModuleConfigStore.handleMessage().K0();
            return index != null && index.isAvailable();
        }

        public static String handleMessage() {
            return ModuleConfigStore.handleMessage().XI$K0$K0().handleMessage();
        }

        public static String getKey() {
            return ModuleConfigStore.handleMessage().XI$K0$K0().getKey();
        }

        public static String onChange() {
            allocateRequestIndex index = ModuleConfigStore.handleMessage().K0();
            // Delegates to the index's getStatus(), giving an empty string when there is no index.
            return index != null ? index.getStatus() : "";
        }

        public static int onServiceConnected() {
            allocateRequestIndex index = ModuleConfigStore.handleMessage().K0();
            if (index != null) {
                // Returns the index's handleMessage() value under this method's differing name.
                return index.handleMessage();
            }
            return 5;
        }

        public static boolean onServiceDisconnected() {
            allocateRequestIndex index = ModuleConfigStore.handleMessage().K0();
            return index != null && index.onServiceConnected();
        }

        public static String serviceConnected() {
            allocateRequestIndex index = ModuleConfigStore.handleMessage().K0();
            return index != null ? index.getServiceName() : "";
        }

        public static String getSummary() {
            allocateRequestIndex index = ModuleConfigStore.handleMessage().K0();
            return index != null ? index.getSummary() : "";
        }
    }
