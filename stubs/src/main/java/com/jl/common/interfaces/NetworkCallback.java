// Stand-in for the JLData SDK's HTTP callback (com.jl.common.interfaces.NetworkCallback) that its
// first-commit copy implements: the body of a 2xx answer, or the status and error text.
package com.jl.common.interfaces;

public interface NetworkCallback {
    void onSuccess(int statusCode, byte[] result);

    void onFailure(int statusCode, String error_msg);
}
