// Stand-in for the JLData SDK's result callback (com.galveno.jlcore.callback.MethodPasser) that its
// first-commit copy implements: the values of a finished call.
package com.galveno.jlcore.callback;

public interface MethodPasser {
    void onPass(Object... objects);
}
