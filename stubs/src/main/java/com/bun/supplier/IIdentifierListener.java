// Stand-in for com.bun.supplier.IIdentifierListener of the MSA OAID SDK 1.0.x (not served here).
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
