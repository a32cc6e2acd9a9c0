package com.galleza.windmoon;

import android.net.Uri;

import com.quavatro.ingkee.atom.HttpParams;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The common ("atom") parameters of every request: ParamConfig's client fields (cv, lc, cc) plus
 * the user, session and device ids. They are read at each call, so a login or logout shows at once.
 */
public class AtomManager {
    public static final AtomManager instance = new AtomManager();

    private Map<String, String> lastAtom;

    public static AtomManager getInstance() {
        return instance;
    }

    public Map<String, String> getParamMap() {
        Map<String, String> params = new LinkedHashMap<>(ParamConfig.getInstance().getParamMap());
        params.put("uid", String.valueOf(UserManager.ins().getUid()));
        params.put("sid", SessionManager.getInstance().getSession());
        params.put("devi", PhoneInfoConfig.getDevi());
        params.put("oaid", getOaid());
        return params;
    }

    public HashMap<String, String> getAtomParamsMap() {
        return new HashMap<>(getParamMap());
    }

    public HttpParams getAtomParams() {
        HttpParams params = new HttpParams();
        for (Map.Entry<String, String> entry : getParamMap().entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        return params;
    }

    /** The parameters as a query string, e.g. "cv=1.0&lc=x&cc=y&uid=0&...". */
    public String buildUrl() {
        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, String> entry : getParamMap().entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().getEncodedQuery();
    }

    /** No OAID provider (MSA SDK) is present, so there is none, as on a phone without it. */
    public String getOaid() {
        return "";
    }

    /** Logs the atom when it differs from the one seen last (a login or logout changes uid and sid). */
    public synchronized void reportIfChanged() {
        Map<String, String> atom = getParamMap();
        if (!atom.equals(lastAtom)) {
            lastAtom = atom;
            AppLog.info("atom changed: " + atom);
        }
    }
}
