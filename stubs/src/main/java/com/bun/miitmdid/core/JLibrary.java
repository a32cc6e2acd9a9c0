// Stand-in for com.bun.miitmdid.core.JLibrary of the MSA OAID SDK (not served here): nothing to load.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
