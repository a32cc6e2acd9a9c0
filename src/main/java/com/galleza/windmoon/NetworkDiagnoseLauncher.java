/*
 * Opens the network check screen and passes it the diagnose configuration as JSON text.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.content.Intent;

import com.quavatro.ingkee.network.diagnose.api.NetworkDiagnoseConfig;
import com.quavatro.ingkee.network.diagnose.ui.CheckNetworkActivity;

public class NetworkDiagnoseLauncher {
    public void startNetworkCheck(Context context, NetworkDiagnoseConfig config) {
        MethodTrace.enter(35688);
        Intent intent = new Intent(context, CheckNetworkActivity.class);
        // The config goes in as a JSON string under the "config" key, so it arrives as a String
        // extra.
        intent.putExtra("config", JsonUtils.toJson(config));
        context.startActivity(intent);
        MethodTrace.exit(35688);
    }
}
