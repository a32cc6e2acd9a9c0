/*
 * Parameterless notification that BuoyServiceClient fires when a view opens or the service
 * disconnects.
 */
package com.galleza.windmoon;

public interface ViewReadyCallback {
    void onViewReady();
}
