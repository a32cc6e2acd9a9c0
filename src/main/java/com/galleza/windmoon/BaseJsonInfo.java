package com.galleza.windmoon;

import org.json.JSONObject;

/**
 * The base of the first commit's JSON info beans (ServerUrlInfo, written from it): a subclass reads
 * its own fields after the base's; no caller names a base field, so the base reads none.
 */
public class BaseJsonInfo {
    public void loadFromJson(JSONObject object) {
    }
}
