package com.galleza.windmoon;

import com.galleza.soulmatch.bean.TimelinePost;

/** Base of the post track events: the post and its author, set directly or through bind. */
public abstract class CustomBaseTracker extends BaseTrackData {
    public String post_id = "";
    public String create_uid = "";

    public void setPost_id(String postId) {
        post_id = postId;
    }

    public void setCreate_uid(String createUid) {
        create_uid = createUid;
    }

    public void bind(TimelinePost post) {
        post_id = post.getPost().getPostId();
        create_uid = post.getUser() == null ? "" : String.valueOf(post.getUser().id);
    }
}
