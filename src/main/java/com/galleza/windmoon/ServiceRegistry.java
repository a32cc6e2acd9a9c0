/*
 * Static registry mapping a class's canonical name to a creator held in ServiceStore. register and
 * get lock on the ServiceRegistry class, so their calls never overlap, and get casts the stored
 * object to T without a check.
 */
package com.galleza.windmoon;

public class ServiceRegistry {
    private ServiceRegistry() {
    }

    public static <T> void register(Class<T> clazz, ServiceCreator<? extends T> creator) {
        synchronized(ServiceRegistry.class) {
            MethodTracer.enter(92945);
            ServiceStore.register(clazz.getCanonicalName(), creator);
            MethodTracer.exit(92945);
        }
    }

    public static <T> T get(Class<T> clazz) {
        synchronized(ServiceRegistry.class) {
            MethodTracer.enter(92947);
            Object result = ServiceStore.get(clazz.getCanonicalName());
            MethodTracer.exit(92947);
            return (T)result;
        }
    }
}
