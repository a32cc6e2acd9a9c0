// Stand-in for the JLData SDK's constants (com.jl.common.consent.ToolsConsent) that its
// first-commit copy uses: the text charset.
package com.jl.common.consent;

import java.nio.charset.Charset;

public final class ToolsConsent {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    private ToolsConsent() {
    }
}
