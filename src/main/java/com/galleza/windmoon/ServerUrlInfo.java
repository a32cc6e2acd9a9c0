/*
 * Reads a server URL from a JSON object after the base class loads its own fields; a null object
 * leaves every field unchanged.
 */
package com.galleza.windmoon;

import org.json.JSONObject;

public class ServerUrlInfo extends BaseJsonInfo{

    private String serverUrl;

    @Override
    public void loadFromJson(JSONObject object) {
        MethodTrace.enter(54878);
        if(object == null){
            MethodTrace.exit(54878);
            return;
        }
        super.loadFromJson(object);
        serverUrl = object.optString("serverUrl");
        MethodTrace.exit(54878);
    }

    public String getServerUrl(){
        return serverUrl;
    }
}
