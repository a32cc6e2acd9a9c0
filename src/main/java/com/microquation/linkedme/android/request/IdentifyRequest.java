// Stand-in for com.microquation.linkedme.android.request.IdentifyRequest of the LinkedME deep-link SDK
// (not served here): asks for a deep link with the given properties and tells its listener the
// link or the error. In src/main/java since it extends the SDK copy's own ServerRequest.
package com.microquation.linkedme.android.request;

import android.content.Context;

import com.microquation.linkedme.android.LinkedME;
import com.microquation.linkedme.android.callback.LMLinkCreateListener;
import com.microquation.linkedme.android.log.LMErrorCode;
import com.microquation.linkedme.android.request.base.ServerRequest;
import com.microquation.linkedme.android.request.base.ServerResponse;
import com.microquation.linkedme.android.util.constants.ParamKey;
import com.microquation.linkedme.android.util.constants.RequestType;

import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests a link. The first constructor packs the link properties into the post body and keeps
 * the listener. Both callbacks report back to that listener with either a link or an LMErrorCode.
 */
public class IdentifyRequest extends ServerRequest {
    /**
     * May be null, and always is after the path-and-body constructor; both callbacks check it and
     * then report nothing.
     */
    private LMLinkCreateListener listener;

    public IdentifyRequest(Context context, String location, int click, int type, Collection<String> tags, String channel,
                           String feature, String stage, String campaign, int duration, LMLinkCreateListener listener, boolean sync) {
        super(context, RequestType.GetURL.getValue());
        this.listener = listener;
        JSONObject post = new JSONObject();
        try {
            // putOpt leaves out a key whose value is null, so a missing identity, location,
            // channel, feature, stage or campaign is not sent. By contrast, click, type and
            // duration are always put.
            post.putOpt(ParamKey.LKME_IDENTITY_ID.getKey(), prefHelper.getIdentityID());
            post.putOpt("location", location);
            post.put("click", click);
            post.put("type", type);
            // Tags are sent only when given; an empty collection still gives an empty JSON array.
            if (tags != null) post.put("tags", new JSONArray(tags));
            post.putOpt("channel", channel);
            post.putOpt("feature", feature);
            post.putOpt("stage", stage);
            post.putOpt("campaign", campaign);
            post.put("duration", duration);
            setPostData(post);
        } catch (JSONException e) {
            // A JSON error sets isSent and leaves the post data unset, so no partial body is
            // posted.
            isSent = true;
        }
    }

    public IdentifyRequest(String path, JSONObject body, Context context) {
        super(path, body, context);
    }

    @Override
    public boolean canRun(Context context) {
        return !hasInternetPermission(context);
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public void onError(int statusCode, String message) {
        // The status code and message are not passed on; the listener gets a null link and a new
        // LMErrorCode.
        if (listener != null) listener.onLinkCreate(null, new LMErrorCode());
    }

    @Override
    public void onResponse(ServerResponse resp, LinkedME linkedME) {
        JSONObject data = resp.getJsonData();
        // Gives null when data is null or has no link key. So in the callback exactly one of link
        // and error is non-null.
        String url = data != null ? data.optString(ParamKey.LKME_LINK.getKey(), null) : null;
        if (listener != null) listener.onLinkCreate(url, url != null ? null : new LMErrorCode());
    }
}
