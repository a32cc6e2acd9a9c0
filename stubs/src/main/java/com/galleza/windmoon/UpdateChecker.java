// Stand-in for the app-update SDK's result checker type (no registry serves the SDK): what the app
// does with the server's answer to a version check.
package com.galleza.windmoon;

public abstract class UpdateChecker {
    public abstract void onResult(String result, IUpdateProxy proxy);
}
