// Stand-in for the renamed base alert dialog com.huawei.updatesdk.support.f.a_2 of Huawei's update SDK (com.huawei.updatesdk, not served here):
// subclasses decide in a(listener) what happens; b is its button listener.
package com.huawei.updatesdk.support.f;

import android.content.Context;

public abstract class a_2 {
    public a_2(Context context, String title, CharSequence message) {
    }

    public abstract void a(b listener);

    public interface b {
        void a();
    }
}
