/*
 * Holds privilege data mapped from JSON by Gson through the @SerializedName keys, and lets the
 * whole tree travel through an Android Parcel. Most beans, the root included, follow one pattern:
 * writeToParcel writes fields in a fixed order, a protected Parcel constructor reads them back in
 * exactly that order, and a static CREATOR calls that constructor. Beans that are not Parcelable
 * travel as list elements through writeList. The upstart bean goes through Java serialization
 * instead. Any change to one side of a write/read pair must be made on the other side too, or
 * every later field is misread.
 */
package com.quavatro.ingkee.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Root of the tree. Gson leaves a field null when its key is absent from the JSON. After a parcel
 * round trip, null Parcelable fields come back null, but null lists come back as empty lists.
 */
public class PrivilegeModel extends BaseModel implements Parcelable {

    /**
     * Nested under the "chat_info" key; parceled as the eighth item of the root.
     */
    @SerializedName("chat_info")
    private ChatInfoBean chat_info;

    public ChatInfoBean getChat_info() {
        return chat_info;
    }

    public void setChat_info(ChatInfoBean chat_info) {
        this.chat_info = chat_info;
    }

    /**
     * Groups a level cover and a head line list specific to chat. Its head line entries map icon,
     * type and icon_res, whereas DialogInfoBean.HeadLineBean maps only icon.
     */
    public static class ChatInfoBean extends BaseModel implements Parcelable {
        @SerializedName("level_cover")
        private LevelCoverBean level_cover;
        @SerializedName("head_line")
        private List<HeadLineBean> head_line;

        public LevelCoverBean getLevel_cover() {
            return level_cover;
        }

        public void setLevel_cover(LevelCoverBean level_cover) {
            this.level_cover = level_cover;
        }

        public List<HeadLineBean> getHead_line() {
            return head_line;
        }

        public void setHead_line(List<HeadLineBean> head_line) {
            this.head_line = head_line;
        }

        /**
         * Not Parcelable itself, so it crosses a parcel only as an element of head_line through
         * writeList/readList, which hand each element to Parcel.writeValue/readValue.
         */
        public static class HeadLineBean extends BaseModel {
            @SerializedName("icon")
            private int icon;
            @SerializedName("type")
            private int type;
            @SerializedName("icon_res")
            private int icon_res;

            public int getIcon() {
                return icon;
            }

            public void setIcon(int icon) {
                this.icon = icon;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getIcon_res() {
                return icon_res;
            }

            public void setIcon_res(int icon_res) {
                this.icon_res = icon_res;
            }
        }

        /**
         * Carries a single int. When the JSON object lacks "icon_left", the value is 0.
         */
        public static class LevelCoverBean extends BaseModel implements Parcelable {
            @SerializedName("icon_left")
            private int icon_left;

            public int getIcon_left() {
                return icon_left;
            }

            public void setIcon_left(int icon_left) {
                this.icon_left = icon_left;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.icon_left);
            }

            public LevelCoverBean() {
            }

            protected LevelCoverBean(Parcel in) {
                this.icon_left = in.readInt();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Parcel uses this to rebuild LevelCoverBean when the enclosing ChatInfoBean calls
             * readParcelable. newArray only allocates slots that start out null.
             */
            public static final Creator<LevelCoverBean> CREATOR = new Creator<LevelCoverBean>() {
                @Override
                public LevelCoverBean createFromParcel(Parcel source) {
                    return new LevelCoverBean(source);
                }

                @Override
                public LevelCoverBean[] newArray(int size) {
                    return new LevelCoverBean[size];
                }
            };
        }

        /**
         * Writes level_cover first and head_line second. The Parcel constructor below reads them
         * in the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeParcelable writes the class name before the content, or a null marker when the
            // value is null, so a missing level_cover reads back as null.
            dest.writeParcelable(this.level_cover, flags);
            // writeList writes the element count, or -1 for a null list, followed by each element.
            dest.writeList(this.head_line);
        }

        public ChatInfoBean() {
        }

        protected ChatInfoBean(Parcel in) {
            // The class loader lets the parcel resolve the class name it wrote and find
            // LevelCoverBean.CREATOR.
            this.level_cover = in.readParcelable(LevelCoverBean.class.getClassLoader());
            // readList appends to the list it is given, so a fresh list is needed. For example, a
            // written count of 2 appends two entries. A written -1 leaves the list empty, so
            // head_line is never null after unparceling.
            this.head_line = new ArrayList<HeadLineBean>();
            in.readList(this.head_line, HeadLineBean.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ChatInfoBean> CREATOR = new Creator<ChatInfoBean>() {
            @Override
            public ChatInfoBean createFromParcel(Parcel source) {
                return new ChatInfoBean(source);
            }

            @Override
            public ChatInfoBean[] newArray(int size) {
                return new ChatInfoBean[size];
            }
        };
    }

    /**
     * Public and without accessors, unlike most fields. It is the first item written to and read
     * from the root parcel. Because writeParcelable accepts it, PrettyNumberModel must implement
     * Parcelable.
     */
    @SerializedName("good_number")
    public PrettyNumberModel good_number;

    @SerializedName("detail")
    private DetailBean detail;

    public DetailBean getDetail() {
        return detail;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    /**
     * Wraps the "vip" object. It is the seventh item in the root parcel.
     */
    public static class DetailBean extends BaseModel implements Parcelable {
        @SerializedName("vip")
        private VipBean vip;

        public VipBean getVip() {
            return vip;
        }

        public void setVip(VipBean vip) {
            this.vip = vip;
        }

        /**
         * A level number plus a name. writeString/readString keep a null name as null.
         */
        public static class VipBean extends BaseModel implements Parcelable {
            @SerializedName("level")
            private int level;
            @SerializedName("name")
            private String name;

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The int is written before the string. The constructor at 213 must read them in
                // that same order.
                dest.writeInt(this.level);
                dest.writeString(this.name);
            }

            public VipBean() {
            }

            protected VipBean(Parcel in) {
                this.level = in.readInt();
                this.name = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<VipBean> CREATOR = new Creator<VipBean>() {
                @Override
                public VipBean createFromParcel(Parcel source) {
                    return new VipBean(source);
                }

                @Override
                public VipBean[] newArray(int size) {
                    return new VipBean[size];
                }
            };
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The only content of DetailBean. A null vip round-trips as null through the
            // class-name marker.
            dest.writeParcelable(this.vip, flags);
        }

        public DetailBean() {
        }

        /**
         * Resolves VipBean through its class loader, mirroring the single writeParcelable call
         * above.
         */
        protected DetailBean(Parcel in) {
            this.vip = in.readParcelable(VipBean.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<DetailBean> CREATOR = new Creator<DetailBean>() {
            @Override
            public DetailBean createFromParcel(Parcel source) {
                return new DetailBean(source);
            }

            @Override
            public DetailBean[] newArray(int size) {
                return new DetailBean[size];
            }
        };
    }

    /**
     * Four values keyed "count", "href", "msg" and "type". Ints and strings are interleaved in the
     * parcel, so the order matters.
     */
    public static class CountLineBean extends BaseModel implements Parcelable {
        @SerializedName("count")
        private int count;
        @SerializedName("href")
        private String href;
        @SerializedName("msg")
        private String msg;
        @SerializedName("type")
        private int type;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getHref() {
            return href;
        }

        public void setHref(String href) {
            this.href = href;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order is count, href, msg, type. Swapping any two here without swapping them
            // in the constructor would read a string slot as an int, or the reverse.
            dest.writeInt(this.count);
            dest.writeString(this.href);
            dest.writeString(this.msg);
            dest.writeInt(this.type);
        }

        public CountLineBean() {
        }

        /**
         * Mirrors the write order exactly. Null href or msg come back as null.
         */
        protected CountLineBean(Parcel in) {
            this.count = in.readInt();
            this.href = in.readString();
            this.msg = in.readString();
            this.type = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CountLineBean> CREATOR = new Creator<CountLineBean>() {
            @Override
            public CountLineBean createFromParcel(Parcel source) {
                return new CountLineBean(source);
            }

            @Override
            public CountLineBean[] newArray(int size) {
                return new CountLineBean[size];
            }
        };
    }

    /**
     * Public field placed sixth in the root parcel, after the two lists.
     */
    @SerializedName("count_line")
    public CountLineBean count_line;

    /**
     * Typed with DialogInfoBean.HeadLineBean, so Gson maps only each entry's "icon" key at this
     * level. ChatInfoBean's own head_line entries keep type and icon_res as well.
     */
    @SerializedName("head_line")
    private List<DialogInfoBean.HeadLineBean> head_line;

    public List<DialogInfoBean.HeadLineBean> getHead_line() {
        return head_line;
    }

    public void setHead_line(List<DialogInfoBean.HeadLineBean> head_line) {
        this.head_line = head_line;
    }

    /**
     * Holds two int values under "chat_auth" and "lku_auth". Both are 0 when the keys are absent.
     */
    public static class AuthPrivilegeBean extends BaseModel implements Parcelable {
        @SerializedName("chat_auth")
        private int chat_auth;
        @SerializedName("lku_auth")
        private int lku_auth;

        public int getChat_auth() {
            return chat_auth;
        }

        public void setChat_auth(int chat_auth) {
            this.chat_auth = chat_auth;
        }

        public int getLku_auth() {
            return lku_auth;
        }

        public void setLku_auth(int lku_auth) {
            this.lku_auth = lku_auth;
        }

        /**
         * Writes chat_auth before lku_auth. The constructor reads them back in that order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.chat_auth);
            dest.writeInt(this.lku_auth);
        }

        public AuthPrivilegeBean() {
        }

        protected AuthPrivilegeBean(Parcel in) {
            this.chat_auth = in.readInt();
            this.lku_auth = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<AuthPrivilegeBean> CREATOR = new Creator<AuthPrivilegeBean>() {
            @Override
            public AuthPrivilegeBean createFromParcel(Parcel source) {
                return new AuthPrivilegeBean(source);
            }

            @Override
            public AuthPrivilegeBean[] newArray(int size) {
                return new AuthPrivilegeBean[size];
            }
        };
    }

    /**
     * Second item in the root parcel, right after good_number.
     */
    @SerializedName("auth_privilege")
    private AuthPrivilegeBean auth_privilege;

    public AuthPrivilegeBean getAuth_privilege() {
        return auth_privilege;
    }

    public void setAuth_privilege(AuthPrivilegeBean auth_privilege) {
        this.auth_privilege = auth_privilege;
    }

    /**
     * Bundles a title object and a head line list. It is written third in the root parcel.
     */
    public static class DialogInfoBean extends BaseModel implements Parcelable {
        @SerializedName("title")
        public TitleBean title;
        @SerializedName("head_line")
        private List<HeadLineBean> head_line;

        public TitleBean getTitle() {
            return title;
        }

        public void setTitle(TitleBean title) {
            this.title = title;
        }

        public List<HeadLineBean> getHead_line() {
            return head_line;
        }

        public void setHead_line(List<HeadLineBean> head_line) {
            this.head_line = head_line;
        }

        /**
         * Two int values under "title_icon" and "user_card_res".
         */
        public static class TitleBean extends BaseModel implements Parcelable {
            @SerializedName("title_icon")
            private int title_icon;
            @SerializedName("user_card_res")
            private int user_card_res;

            /**
             * Returns the field mapped from "title_icon", even though the accessor is named
             * getIcon.
             */
            public int getIcon() {
                return title_icon;
            }

            /**
             * Stores into title_icon, the same field that is parceled first in writeToParcel
             * below.
             */
            public void setIcon(int icon) {
                this.title_icon = icon;
            }

            public int getUser_card_res() {
                return user_card_res;
            }

            public void setUser_card_res(int user_card_res) {
                this.user_card_res = user_card_res;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.title_icon);
                dest.writeInt(this.user_card_res);
            }

            public TitleBean() {
            }

            protected TitleBean(Parcel in) {
                this.title_icon = in.readInt();
                this.user_card_res = in.readInt();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<TitleBean> CREATOR = new Creator<TitleBean>() {
                @Override
                public TitleBean createFromParcel(Parcel source) {
                    return new TitleBean(source);
                }

                @Override
                public TitleBean[] newArray(int size) {
                    return new TitleBean[size];
                }
            };
        }

        /**
         * Maps only "icon". Like BadgesBean, it is not Parcelable and is parceled through
         * writeList/readList.
         */
        public static class HeadLineBean extends BaseModel {
            @SerializedName("icon")
            private int icon;

            public int getIcon() {
                return icon;
            }

            public void setIcon(int icon) {
                this.icon = icon;
            }
        }

        /**
         * Writes title first and head_line second. The constructor at 521 follows the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.title, flags);
            dest.writeList(this.head_line);
        }

        public DialogInfoBean() {
        }

        protected DialogInfoBean(Parcel in) {
            this.title = in.readParcelable(TitleBean.class.getClassLoader());
            // A fresh list receives the elements, so an empty or null written list yields an empty
            // head_line rather than null.
            this.head_line = new ArrayList<HeadLineBean>();
            in.readList(this.head_line, HeadLineBean.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<DialogInfoBean> CREATOR = new Creator<DialogInfoBean>() {
            @Override
            public DialogInfoBean createFromParcel(Parcel source) {
                return new DialogInfoBean(source);
            }

            @Override
            public DialogInfoBean[] newArray(int size) {
                return new DialogInfoBean[size];
            }
        };
    }

    /**
     * Public and also reachable through getDialog_info/setDialog_info.
     */
    @SerializedName("dialog_info")
    public DialogInfoBean dialog_info;

    public DialogInfoBean getDialog_info() {
        return dialog_info;
    }

    public void setDialog_info(DialogInfoBean dialog_info) {
        this.dialog_info = dialog_info;
    }

    /**
     * Two ints mapped from "icon" and "pos". Not Parcelable, so it crosses a parcel only as an
     * element of badges.
     */
    public static class BadgesBean extends BaseModel {
        @SerializedName("icon")
        private int icon;
        @SerializedName("pos")
        private int pos;

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }
    }

    /**
     * Fourth item in the root parcel, written with writeList.
     */
    @SerializedName("badges")
    private List<BadgesBean> badges;

    public List<BadgesBean> getBadges() {
        return badges;
    }

    public void setBadges(List<BadgesBean> badges) {
        this.badges = badges;
    }

    /**
     * Uses Java serialization instead of Parcelable. writeSerializable stores its class name and
     * serialized bytes, and readSerializable restores them.
     */
    public static class UpstartBean implements Serializable {
        @SerializedName("icon")
        public int icon;
    }

    /**
     * Last item in the root parcel. A null upstart reads back as null.
     */
    @SerializedName("upstart")
    public UpstartBean upstart;

    /**
     * Fixed parcel order: good_number, auth_privilege, dialog_info, badges, head_line, count_line,
     * detail, chat_info, upstart. Fields appended to this sequence must be read at the matching
     * position in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.good_number, flags);
        dest.writeParcelable(auth_privilege, flags);
        dest.writeParcelable(this.dialog_info, flags);
        // Each BadgesBean goes through Parcel.writeValue, because the list form does not require
        // the elements to implement Parcelable.
        dest.writeList(this.badges);
        dest.writeList(this.head_line);
        dest.writeParcelable(this.count_line, flags);
        dest.writeParcelable(this.detail, flags);
        dest.writeParcelable(this.chat_info, flags);
        // Placed last so the Parcelable items before it keep their positions.
        dest.writeSerializable(this.upstart);
    }

    public PrivilegeModel() {
    }

    /**
     * Reads back the nine items in the order writeToParcel wrote them. Each lookup uses the class
     * loader of the expected type.
     */
    protected PrivilegeModel(Parcel in) {
        this.good_number = in.readParcelable(PrettyNumberModel.class.getClassLoader());
        this.auth_privilege = in.readParcelable(AuthPrivilegeBean.class.getClassLoader());
        this.dialog_info = in.readParcelable(DialogInfoBean.class.getClassLoader());
        // Both lists start as fresh ArrayLists because readList only appends. A list that was null
        // when written comes back empty, so getBadges and getHead_line return non-null after
        // unparceling.
        this.badges = new ArrayList<BadgesBean>();
        in.readList(this.badges, BadgesBean.class.getClassLoader());
        this.head_line = new ArrayList<DialogInfoBean.HeadLineBean>();
        in.readList(this.head_line, DialogInfoBean.HeadLineBean.class.getClassLoader());
        this.count_line = in.readParcelable(CountLineBean.class.getClassLoader());
        this.detail = in.readParcelable(DetailBean.class.getClassLoader());
        this.chat_info = in.readParcelable(ChatInfoBean.class.getClassLoader());
        // readSerializable returns Serializable, so it needs a cast. A null written value casts to
        // null without error.
        this.upstart = (UpstartBean) in.readSerializable();
    }

    /**
     * Returns 0 because no field holds a file descriptor. All nested beans return 0 as well.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Parcel rebuild a PrivilegeModel from the same field sequence that writeToParcel
     * produced.
     */
    public static final Creator<PrivilegeModel> CREATOR = new Creator<PrivilegeModel>() {
        @Override
        public PrivilegeModel createFromParcel(Parcel source) {
            return new PrivilegeModel(source);
        }

        @Override
        public PrivilegeModel[] newArray(int size) {
            return new PrivilegeModel[size];
        }
    };
}
