// Stand-in for org.cocos2dx.lib.SpineEventManager (posts play / clear events to the
// cocos2d-x Spine renderer). The renderer is not available here, so events go nowhere.
package org.cocos2dx.lib;

import java.util.List;

public final class SpineEventManager {
    private static final SpineEventManager INSTANCE = new SpineEventManager();

    public static SpineEventManager ins() {
        return INSTANCE;
    }

    public void postEvent(int event) {
    }

    public void postEvent(int event, String pathName, List<SpineHeadEntity> heads) {
    }
}
