package com.galleza.windmoon;

import com.tencent.mars.xlog.Log;

/** SafeLogImp under the name LogRecorder installs: Xlog calls that never throw into the caller. */
public class XlogDelegate extends SafeLogImp {
    public XlogDelegate(Log.LogImp logImp) {
        super(logImp);
    }
}
