/*
 * Carries one live room's data as public fields, moves it between Android components in a Parcel,
 * and answers a few room-type questions from those fields. The Parcel constructor and
 * writeToParcel must handle every field in the same order and with the same types, and CREATOR
 * calls that constructor when a parcel is unpacked. equals and hashCode share one rule, keyed
 * either on the creator id or on the id string, so rooms can be deduplicated in hash-based
 * collections. isCreator is the only method here that reads state from outside the object, through
 * UserManager.
 */
package com.quavatro.ingkee.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.galleza.windmoon.UserManager;

import java.util.ArrayList;

public class LiveModel extends BaseModel implements Parcelable {
    private static final long serialVersionUID = 1L;
    public static final String NORNAL_LIVE = "normal_live";

    /**
     * These are values that live_type is compared against: isPublic, isMultiLive, isAudioClub and
     * isNewBie check CHANNEL_LIVE, FRIEND_LIVE, AUDIO_CLUB and NEWBIE_LIVE, each with an exact,
     * case-sensitive match.
     */
    public static final String CHANNEL_LIVE = "public";
    public static final String FRIEND_LIVE = "friendlive";
    public static final String AUDIO_LIVE = "audiolive";
    public static final String NEWBIE_LIVE = "newbie";
    public static final String AUDIO_CLUB = "residentlive";
    public static final String GAME_KEY = "game";
    public static final int AUDIO_ROOM_ID = 400;
    public static final int AUDIO_CLUB_ROOM_ID = 600;
    public String city;
    public UserModel creator;
    public int slot;
    /**
     * Defaults such as this empty distance, show_id 0, optimal 0, pub_stat 1 and bgIndex -1 hold
     * only for objects built by the two public constructors. The Parcel constructor overwrites
     * every field with whatever was written.
     */
    public String distance = "";

    /**
     * equals and hashCode call methods on id with no null check, so it must stay non-null whenever
     * rooms are compared or hashed by id.
     */
    public String id = "";
    public int landscape;
    public String image;
    public String name;
    public int online_users;
    public String bg_image; // 背景图
    public String publish_addr;
    public String record_url;
    public String share_addr;


    public int multi;
    public int link;
    public int pic;
    public int pub;
    public int show_id = 0;
    public int status;
    public String stream_addr;
    public String sub_live_type;

    public int optimal = 0;
    public String buz_url;
    public String create_time;
    public String rec;
    public int group;
    public int position;
    public int record_seconds;
    public ArrayList<Resource> like;
    public ExtraPubInfo extra_pubinfo;
    public CreatorLiveLabelModel extra;
    public String recommend_reason;
    public AdrModel link_info;
    public LiveActiveInfoModel act_info;

    public int room_id;
    /**
     * When true and creator has a positive id, equals and hashCode key on the creator id instead
     * of id.
     */
    public boolean isByFilterCreatorId = false;
    /**
     * Set by the boolean constructor and parceled like any other field, but it plays no part in
     * equality.
     */
    public boolean isNull = false;
    public int bgIndex = -1;

    public int ptype;
    public String live_type;
    public String extend_type;
    public LiveauthModel liveauth;
    public NewbieModel newbie;

    public int tag_id;
    public int pub_stat = 1;
    public int top;
    public int nopic_line_color;

    public String token;

    public int fromUid;
    public int channel_id;
    public String channel_tag;
    public String text;
    public String friend_rand_id;// 多人直播连麦
    public boolean playPreLive;
    public TagsBean tags;

    public boolean first_create;
    public String tab_key;

    public String share_desc;
    public long sync_key;

    /**
     * isWideScreen treats only the value 1 as wide; 0, 2 or any other value reads as not wide.
     */
    public int rotate;

    public boolean isLock;

    public boolean isFavorite;

    public UserModel share_user;
    public String desc;

    public String color;
    public String room_title;
    public String start;
    public String end;
    public String stime;
    public String etime;

    public int is_collect;

    public RoomBgInfo bg;


    public LiveModel() {
    }

    /**
     * Builds a room whose only set state is the isNull flag; every other field keeps its declared
     * default.
     */
    public LiveModel(boolean isNull) {
        super();
        this.isNull = isNull;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A Parcel carries no field names,
     * so adding, removing or moving a field on one side only shifts every later read onto the
     * wrong bytes.
     */
    protected LiveModel(Parcel in) {
        slot = in.readInt();
        creator = in.readParcelable(UserModel.class.getClassLoader());
        id = in.readString();
        show_id = in.readInt();
        city = in.readString();
        image = in.readString();
        name = in.readString();
        multi = in.readInt();
        link = in.readInt();
        online_users = in.readInt();
        status = in.readInt();
        stream_addr = in.readString();
        sub_live_type = in.readString();
        optimal = in.readInt();
        room_id = in.readInt();
        publish_addr = in.readString();
        share_addr = in.readString();
        top = in.readInt();
        pub = in.readInt();
        pic = in.readInt();
        pub_stat = in.readInt();
        nopic_line_color = in.readInt();
        rec = in.readString();
        record_url = in.readString();
        buz_url = in.readString();
        record_seconds = in.readInt();
        create_time = in.readString();
        group = in.readInt();
        distance = in.readString();
        position = in.readInt();
        rotate = in.readInt();
        landscape = in.readInt();
        tag_id = in.readInt();
        token = in.readString();
        fromUid = in.readInt();
        extra = in.readParcelable(CreatorLiveLabelModel.class.getClassLoader());
        recommend_reason = in.readString();
        live_type = in.readString();
        tab_key = in.readString();
        link_info = in.readParcelable(AdrModel.class.getClassLoader());
        act_info = in.readParcelable(LiveActiveInfoModel.class.getClassLoader());
        ptype = in.readInt();
        // Booleans travel as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        isByFilterCreatorId = in.readByte() != 0;
        // Pairs with writeTypedList: a list written as null comes back null, and each element is
        // rebuilt by Resource.CREATOR.
        like = in.createTypedArrayList(Resource.CREATOR);
        playPreLive = in.readByte() != 0;
        isNull = in.readByte() != 0;
        extra_pubinfo = in.readParcelable(ExtraPubInfo.class.getClassLoader());
        channel_id = in.readInt();
        bg_image = in.readString();
        text = in.readString();
        channel_tag = in.readString();
        newbie = in.readParcelable(NewbieModel.class.getClassLoader());
        extend_type = in.readString();
        liveauth = in.readParcelable(LiveauthModel.class.getClassLoader());
        friend_rand_id = in.readString();
        tags = in.readParcelable(TagsBean.class.getClassLoader());
        first_create = in.readByte() != 0;
        share_desc = in.readString();
        sync_key = in.readLong();
        bgIndex = in.readInt();
        isLock = in.readByte() != 0;
        isFavorite = in.readByte() != 0;
        share_user = in.readParcelable(UserModel.class.getClassLoader());
        desc = in.readString();
        color = in.readString();
        room_title = in.readString();
        start = in.readString();
        end = in.readString();
        stime = in.readString();
        etime = in.readString();
        is_collect = in.readInt();
        bg = in.readParcelable(RoomBgInfo.class.getClassLoader());
    }

    /**
     * Android reads this static field to rebuild LiveModel objects and arrays from a Parcel, for
     * example when a room is passed in an Intent or Bundle.
     */
    public static final Creator<LiveModel> CREATOR = new Creator<LiveModel>() {
        @Override
        public LiveModel createFromParcel(Parcel in) {
            return new LiveModel(in);
        }

        @Override
        public LiveModel[] newArray(int size) {
            return new LiveModel[size];
        }
    };

    /**
     * Returns the field itself, which stays null unless it was assigned or read from a parcel that
     * held one.
     */
    public LiveauthModel getLiveauthModel() {

        return this.liveauth;
    }

    /**
     * Equality has two modes. If both objects have isByFilterCreatorId set and a creator with a
     * positive id, rooms match by creator id, as hashCode does; such a room never matches one that
     * has not. Otherwise they match by the id string.
     */
    public boolean equals(Object other) {
        if (null == other) {
            return false;
        }

        if (this == other) {
            return true;
        }

        if (!(other instanceof LiveModel)) {
            return false;
        }
        LiveModel that = (LiveModel) other;
        // Worked case: this has the flag and creator id 5, while that has no flag but the same id
        // string. byCreator is true and thatByCreator is false, so the result is false even though
        // the ids match.
        boolean byCreator = this.isByFilterCreatorId && null != this.creator && this.creator.id > 0;
        boolean thatByCreator = that.isByFilterCreatorId && null != that.creator && that.creator.id > 0;
        if (byCreator || thatByCreator) {
            return byCreator && thatByCreator && this.creator.id == that.creator.id;
        }

        return this.id.equals(((LiveModel) other).id);
    }

    /**
     * Keeps the equals contract. Rooms equal in creator mode share the creator id as their hash
     * (creator id 42 gives 42), and rooms equal by id share the hash of the id string.
     */
    public int hashCode() {
        if (this.isByFilterCreatorId && null != this.creator && this.creator.id > 0) {
            return this.creator.id;
        }

        return this.id.hashCode();
    }

    //是否是多人连麦
    public boolean isMultiLive() {
        // TextUtils.isEmpty is also true for null, so a room with no live_type is not
        // multi-person.
        if (TextUtils.isEmpty(live_type)) {
            return false;
        }
        return TextUtils.equals(FRIEND_LIVE, live_type);
    }

    //是否是多人ui
    public boolean isMultiWithNewUi() {
        return false;
    }

    public boolean isWideScreen() {
        return rotate == 1;
    }

    public boolean isNewBie() {
        // TextUtils.equals handles null safely, so a null live_type gives false here and in
        // isPublic.
        return TextUtils.equals(NEWBIE_LIVE, live_type);
    }

    public boolean isPublic() {
        return TextUtils.equals(CHANNEL_LIVE, live_type);
    }

    public boolean isHqRoom() {

        // Calling equalsIgnoreCase on the literal makes a null extend_type return false, and "HQ"
        // or "Hq" also match.
        return "hq".equalsIgnoreCase(this.extend_type);
    }

    public boolean isAudioClub() {
        if (TextUtils.isEmpty(live_type)) {
            return false;
        }
        return TextUtils.equals(AUDIO_CLUB, live_type);
    }

    public boolean isCreator() {
        if (creator == null) {
            return false;
        }
        // The && short-circuits, so getUid is consulted only after isLoggedIn returns true. A
        // logged-out user is never treated as the creator.
        return UserManager.getInstance().isLoggedIn()
                && creator.id == UserManager.getInstance().getUid();
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(slot);
        dest.writeParcelable(creator, flags);
        dest.writeString(id);
        dest.writeInt(show_id);
        dest.writeString(city);
        dest.writeString(image);
        dest.writeString(name);
        dest.writeInt(multi);
        dest.writeInt(link);
        dest.writeInt(online_users);
        dest.writeInt(status);
        dest.writeString(stream_addr);
        dest.writeString(sub_live_type);
        dest.writeInt(optimal);
        dest.writeInt(room_id);
        dest.writeString(publish_addr);
        dest.writeString(share_addr);
        dest.writeInt(top);
        dest.writeInt(pub);
        dest.writeInt(pic);
        dest.writeInt(pub_stat);
        dest.writeInt(nopic_line_color);
        dest.writeString(rec);
        dest.writeString(record_url);
        dest.writeString(buz_url);
        dest.writeInt(record_seconds);
        dest.writeString(create_time);
        dest.writeInt(group);
        dest.writeString(distance);
        dest.writeInt(position);
        dest.writeInt(rotate);
        dest.writeInt(landscape);
        dest.writeInt(tag_id);
        dest.writeString(token);
        dest.writeInt(fromUid);
        dest.writeParcelable(extra, flags);
        dest.writeString(recommend_reason);
        dest.writeString(live_type);
        dest.writeString(tab_key);
        dest.writeParcelable(link_info, flags);
        dest.writeParcelable(act_info, flags);
        dest.writeInt(ptype);
        dest.writeByte((byte) (isByFilterCreatorId ? 1 : 0));
        dest.writeTypedList(like);
        dest.writeByte((byte) (playPreLive ? 1 : 0));
        dest.writeByte((byte) (isNull ? 1 : 0));
        dest.writeParcelable(extra_pubinfo, flags);
        dest.writeInt(channel_id);
        dest.writeString(bg_image);
        dest.writeString(text);
        dest.writeString(channel_tag);
        dest.writeParcelable(newbie, flags);
        dest.writeString(extend_type);
        dest.writeParcelable(liveauth, flags);
        dest.writeString(friend_rand_id);
        dest.writeParcelable(tags, flags);
        dest.writeByte((byte) (first_create ? 1 : 0));
        dest.writeString(share_desc);
        dest.writeLong(sync_key);
        dest.writeInt(bgIndex);
        dest.writeByte((byte) (isLock ? 1 : 0));
        dest.writeByte((byte) (isFavorite ? 1 : 0));
        dest.writeParcelable(share_user, flags);
        dest.writeString(desc);
        dest.writeString(color);
        dest.writeString(room_title);
        dest.writeString(start);
        dest.writeString(end);
        dest.writeString(stime);
        dest.writeString(etime);
        dest.writeInt(is_collect);
        // bg is the last value on both sides, so a field appended after it in both methods leaves
        // every earlier read aligned.
        dest.writeParcelable(bg, flags);
    }
}
