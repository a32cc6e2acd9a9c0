/*
 * Holds a live room's data as public fields, with no Parcel support, and defines equality so
 * duplicate rooms can be detected in hash-based collections. equals and hashCode apply one rule:
 * they use the creator id when isByFilterCreatorId is set and the creator id is positive, and the
 * id string otherwise.
 */
package com.quavatro.ingkee.common.plugin.model;

import java.util.ArrayList;

public class NewLiveModel extends BaseModel {
    private static final long serialVersionUID = 1L;
    public String city;
    public UserModel creator;
    public int slot;
    public String distance;

    /**
     * equals and hashCode dereference this with no null check, so it must stay non-null for
     * id-based comparison.
     */
    public String id = "";
    public int landscape;
    public String image;
    public String name;
    public int online_users;
    public String publish_addr;
    public String record_url;
    public String share_addr;
    public int multi;
    public int link;
    public int pic;
    public int pub;

    public int status;
    public String stream_addr;
    public int optimal = 0;
    public String buz_url;
    public String create_time;
    public String rec;
    public int group;
    public int position;
    public int record_seconds;
    public ArrayList<Resource> like;


    public String recommend_reason;

    public int room_id;
    /**
     * The default false keeps equality on id. Setting it switches to creator-id keys, but only
     * when creator is non-null with an id above 0.
     */
    public boolean isByFilterCreatorId = false;

    public int ptype;
    public String live_type;
    public static final String GAME_KEY = "game";
    public int pub_stat = 1;
    public int top;
    public int nopic_line_color;

    public String token;
    public int rotate;


    public String from;
    public String logFrom;

    public AdrModel link_info;
    public CreatorLiveLabelModel extra;
    public int tag_id;
    public String tab_key;

    public boolean playPreLive;


    public NewLiveModel() {
    }

    /**
     * If both objects have isByFilterCreatorId set and a creator with a positive id, two models
     * match by creator id, as hashCode does; such a model never matches one that has not. Otherwise
     * they match by the id string.
     */
    public boolean equals(Object other) {
        if (null == other) {
            return false;
        }

        if (this == other) {
            return true;
        }

        if (!(other instanceof NewLiveModel)) {
            return false;
        }
        NewLiveModel that = (NewLiveModel) other;
        // Worked case: this has the flag and creator id 5, while that lacks the flag but has the
        // same id string. byCreator is true and thatByCreator is false, so equals returns false.
        boolean byCreator = this.isByFilterCreatorId && null != this.creator && this.creator.id > 0;
        boolean thatByCreator = that.isByFilterCreatorId && null != that.creator && that.creator.id > 0;
        if (byCreator || thatByCreator) {
            return byCreator && thatByCreator && this.creator.id == that.creator.id;
        }

        return this.id.equals(that.id);
    }

    /**
     * Matches equals: models equal in creator mode hash to the creator id (5 gives 5), and models
     * equal by id hash to the hash of the id string.
     */
    public int hashCode() {
        if (this.isByFilterCreatorId && null != this.creator && this.creator.id > 0) {
            return this.creator.id;
        }

        return this.id.hashCode();
    }

}
