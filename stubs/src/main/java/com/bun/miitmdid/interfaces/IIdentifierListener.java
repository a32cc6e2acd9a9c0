// Stand-in for com.bun.miitmdid.interfaces.IIdentifierListener of the MSA OAID SDK (not served here).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
