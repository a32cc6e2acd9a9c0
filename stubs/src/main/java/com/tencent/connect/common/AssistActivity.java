// Stand-in for com.tencent.connect.common.AssistActivity of the QQ open SDK (not served here):
// with no QQ app to hand over to, it closes at once.
package com.tencent.connect.common;

import android.app.Activity;
import android.os.Bundle;

public class AssistActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
