package com.galleza.windmoon;

import java.util.HashMap;
import java.util.Map;

/** ServiceRegistry's services by name: each is made by its creator once, on its first get. */
final class ServiceStore {
    private static final Map<String, ServiceCreator<?>> creators = new HashMap<>();
    private static final Map<String, Object> services = new HashMap<>();

    private ServiceStore() {
    }

    static synchronized void register(String name, ServiceCreator<?> creator) {
        creators.put(name, creator);
        services.remove(name);
    }

    /** The service registered under the name, or null when none is. */
    static synchronized Object get(String name) {
        Object service = services.get(name);
        if (service == null) {
            ServiceCreator<?> creator = creators.get(name);
            if (creator != null) {
                service = creator.create();
                services.put(name, service);
            }
        }
        return service;
    }
}
