// Stand-in for the app-update SDK's asynchronous parse callback type (no registry serves the SDK);
// the code only passes it along.
package com.galleza.windmoon;

public interface ParseCallback {
}
