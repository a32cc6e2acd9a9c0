package com.galleza.windmoon;

/**
 * Stands for an observer inside a registry: forwards every callback to it and equals any other
 * wrapper of the same observer, so wrapping it again finds the registered entry.
 */
public class ObserverWrapper extends LoginObserver {
    private final LoginObserver observer;

    private ObserverWrapper(LoginObserver observer) {
        this.observer = observer;
    }

    public static ObserverWrapper wrap(LoginObserver observer) {
        return observer instanceof ObserverWrapper ? (ObserverWrapper) observer : new ObserverWrapper(observer);
    }

    @Override
    public void beforeLogin() {
        observer.beforeLogin();
    }

    @Override
    public void afterLogin() {
        observer.afterLogin();
    }

    @Override
    public void beforeLogout() {
        observer.beforeLogout();
    }

    @Override
    public void afterLogout() {
        observer.afterLogout();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ObserverWrapper && ((ObserverWrapper) o).observer.equals(observer);
    }

    @Override
    public int hashCode() {
        return observer.hashCode();
    }
}
