// Stand-in for the JLData SDK's channel ids (com.galveno.jldata.proxy.IdKeeper) that its
// first-commit copy reads: plain: this build carries no JLData channel configuration, so every
// id is empty, debug is off and the package never counts as re-packaged ("stolen").
package com.galveno.jldata.proxy;

import android.content.Context;

public final class IdKeeper {
    public static final IdKeeper INSTANCE = new IdKeeper();

    public String gid = "";
    public String configuredGid = "";
    public String pid = "";
    public String cid = "";
    public String refer = "";
    public boolean debug = false;

    private IdKeeper() {
    }

    public void init(Context context) {
    }

    /** Whether the package's game id differs from the configured one. */
    public boolean isStolen() {
        return !gid.equals(configuredGid);
    }
}
