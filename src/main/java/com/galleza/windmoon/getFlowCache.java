// greenrobot EventBus's SubscriberMethod under the name the first commit's copy of its Subscription
// (clearCurrentLogFile) uses: a subscriber's method, its event type and the method's signature.
package com.galleza.windmoon;

import java.lang.reflect.Method;

final class getFlowCache {
    final Method method;
    final Class<?> eventType;
    final String signature;

    getFlowCache(Method method, Class<?> eventType) {
        this.method = method;
        this.eventType = eventType;
        this.signature = method.getDeclaringClass().getName() + '#' + method.getName() + '(' + eventType.getName();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof getFlowCache && signature.equals(((getFlowCache) o).signature);
    }

    @Override
    public int hashCode() {
        return signature.hashCode();
    }
}
