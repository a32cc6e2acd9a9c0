// Stand-in for the pre-login cache type of the JVerification SDK (cn.jiguang.sdk:jverification, not
// served here) that the SDK's partial copy keys by SIM identifier.
package cn.jiguang.verifysdk.carrier;

public interface PreGetCache<T> {
    T get(String key);

    void put(String key, T value);

    void clear();

    boolean isValid(T value);
}
