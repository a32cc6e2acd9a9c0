package com.quavatro.ingkee.tracker;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** The common request parameters (user, client version, channel, device) added to tracker URLs. */
public class TrackerAtomManager {
    private static final TrackerAtomManager INSTANCE = new TrackerAtomManager();

    private volatile TrackerConfig config;

    public static TrackerAtomManager getInstance() {
        return INSTANCE;
    }

    /** Takes the config Trackers was initialized with; until then the map is empty. */
    public void init(Context context) {
        config = Trackers.getInstance().getTrackerConfig();
    }

    public Map<String, String> getAtomMap() {
        Map<String, String> atoms = new HashMap<>();
        TrackerConfig c = config;
        if (c == null) {
            return atoms;
        }
        HashMap<String, String> extras = c.getExtras();
        if (extras != null) {
            atoms.putAll(extras);
        }
        atoms.put("uid", c.getUid());
        atoms.put("cv", c.getCv());
        atoms.put("cc", c.getCC());
        atoms.put("lc", c.getLc());
        atoms.put("devi", c.getDevi());
        atoms.put("oaid", c.getOaid());
        atoms.put("smid", c.getSmid());
        return atoms;
    }
}
