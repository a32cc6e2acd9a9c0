// Stand-in for com.bun.supplier.IdSupplier of the MSA OAID SDK 1.0.x (not served here).
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
