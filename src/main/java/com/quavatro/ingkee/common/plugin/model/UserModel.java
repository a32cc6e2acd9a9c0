/*
 * Holds a user's public profile as Gson-mapped fields and moves it through Android Parcels and
 * Java serialization. Each constructor first sets every field to a default, empty strings, zero
 * numbers and -1 for headFrameLevel and medalLevel, and then overwrites what it is given; the
 * Parcel constructor reads fields in the same order writeToParcel writes them. Small helpers turn
 * integer flags into booleans, hasGreet also checks the signed-in uid from UserManager, and
 * getCity reformats a city string passed to it. equals and hashCode compare most profile fields,
 * not only the id.
 */
package com.quavatro.ingkee.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.galleza.windmoon.MethodTrace;
import com.galleza.windmoon.UserManager;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class UserModel extends BaseModel implements Parcelable, Serializable {
    private static final long serialVersionUID = 1;
    public static final Parcelable.Creator<UserModel> CREATOR;
    @SerializedName("id")
    public int id;
    @SerializedName("nick")
    public String nick;
    @SerializedName("portrait")
    public String portrait;

    /**
     * The field declarations below have no initializers, so these assignments are the only source
     * of defaults; without them the strings would start as null rather than empty.
     */
    public UserModel() {
        this.id = 0;
        this.nick = "";
        this.portrait = "";
        this.dyFrameUrl = "";
        this.stFrameUrl = "";
        this.gender = 0;
        this.description = "";
        this.third_platform = "";
        this.hometown = "";
        this.birth = "";
        this.role = "";
        this.isVip = 0;
        this.timbre = 0;
        this.location = "";
        this.distance = 0.0f;
        this.official = 0;
        this.authentication = 0;
        this.authenticationPhoto = "";
        this.hasGreet = 0;
        this.medalUrl = "";
        this.headFrameLevel = -1;
        this.medalLevel = -1;
        this.status = 0;
        this.statusDes = "";
    }

    /**
     * Applies the same defaults as the no-argument constructor, then replaces id, nick and
     * portrait with the arguments as given, so a null nick or portrait is stored as null.
     */
    public UserModel(int uid, String nick, String portrait) {
        this.id = 0;
        this.nick = "";
        this.portrait = "";
        this.dyFrameUrl = "";
        this.stFrameUrl = "";
        this.gender = 0;
        this.description = "";
        this.third_platform = "";
        this.hometown = "";
        this.birth = "";
        this.role = "";
        this.isVip = 0;
        this.timbre = 0;
        this.location = "";
        this.distance = 0.0f;
        this.official = 0;
        this.authentication = 0;
        this.authenticationPhoto = "";
        this.hasGreet = 0;
        this.medalUrl = "";
        this.headFrameLevel = -1;
        this.medalLevel = -1;
        this.status = 0;
        this.statusDes = "";
        this.id = uid;
        this.nick = nick;
        this.portrait = portrait;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodTrace.enter(106109);
        // Writes twenty fields; role, distance, official and hasGreet are not among them, so after
        // a Parcel round trip they hold the constructor defaults (empty role, zero distance,
        // official and hasGreet) and isOfficial and hasGreet return false on the copy. Each
        // value's position must match the read at the same position in the Parcel constructor.
        dest.writeInt(this.id);
        dest.writeString(this.nick);
        dest.writeString(this.portrait);
        dest.writeString(this.dyFrameUrl);
        dest.writeString(this.stFrameUrl);
        dest.writeInt(this.gender);
        dest.writeString(this.description);
        dest.writeString(this.third_platform);
        dest.writeString(this.hometown);
        dest.writeString(this.birth);
        dest.writeInt(this.timbre);
        dest.writeString(this.location);
        dest.writeInt(this.authentication);
        dest.writeString(this.authenticationPhoto);
        dest.writeInt(this.isVip);
        dest.writeString(this.medalUrl);
        dest.writeInt(this.headFrameLevel);
        dest.writeInt(this.medalLevel);
        dest.writeInt(this.status);
        dest.writeString(this.statusDes);
        MethodTrace.exit(106109);
    }

    /**
     * Sets the defaults first so that the fields this constructor does not read, such as role,
     * keep known values instead of null.
     */
    protected UserModel(Parcel in) {
        MethodTrace.enter(106110);
        this.id = 0;
        this.nick = "";
        this.portrait = "";
        this.dyFrameUrl = "";
        this.stFrameUrl = "";
        this.gender = 0;
        this.description = "";
        this.third_platform = "";
        this.hometown = "";
        this.birth = "";
        this.role = "";
        this.isVip = 0;
        this.timbre = 0;
        this.location = "";
        this.distance = 0.0f;
        this.official = 0;
        this.authentication = 0;
        this.authenticationPhoto = "";
        this.hasGreet = 0;
        this.medalUrl = "";
        this.headFrameLevel = -1;
        this.medalLevel = -1;
        this.status = 0;
        this.statusDes = "";
        // Reads follow writeToParcel's order exactly; for example timbre is read right after birth
        // and before location, mirroring the write side.
        this.id = in.readInt();
        this.nick = in.readString();
        this.portrait = in.readString();
        this.dyFrameUrl = in.readString();
        this.stFrameUrl = in.readString();
        this.gender = in.readInt();
        this.description = in.readString();
        this.third_platform = in.readString();
        this.hometown = in.readString();
        this.birth = in.readString();
        this.timbre = in.readInt();
        this.location = in.readString();
        this.authentication = in.readInt();
        this.authenticationPhoto = in.readString();
        this.isVip = in.readInt();
        this.medalUrl = in.readString();
        this.headFrameLevel = in.readInt();
        this.medalLevel = in.readInt();
        this.status = in.readInt();
        this.statusDes = in.readString();
        MethodTrace.exit(106110);
    }

    static {
        MethodTrace.enter(106111);
        // EMPTY is one shared instance with id 0 and empty nick and portrait; its fields are
        // public and not final, so a change made through it is seen by every caller holding EMPTY.
        EMPTY = new UserModel(0, "", "");
        CREATOR = new Parcelable.Creator<UserModel>() {

            @Override
            public UserModel createFromParcel(Parcel source) {
                MethodTrace.enter(90569);
                UserModel model = readUserModel(source);
                MethodTrace.exit(90569);
                return model;
            }

            public UserModel readUserModel(Parcel source) {
                MethodTrace.enter(90567);
                UserModel model = new UserModel(source);
                MethodTrace.exit(90567);
                return model;
            }

            public UserModel[] newUserModelArray(int size) {
                return new UserModel[size];
            }

            @Override
            public UserModel[] newArray(int size) {
                MethodTrace.enter(90568);
                UserModel[] newUserModelArray = newUserModelArray(size);
                MethodTrace.exit(90568);
                return newUserModelArray;
            }
        };
        MethodTrace.exit(106111);
    }

    /**
     * Only the exact value 1 counts, so a flag of 2 or -1 reads as false; isAuthentication and
     * isVip follow the same rule.
     */
    public boolean isOfficial() {
        return this.official == 1;
    }

    public boolean isAuthentication() {
        return this.authentication == 1;
    }

    @SerializedName("dy_head_frame_url")
    public String dyFrameUrl;
    @SerializedName("gender")
    public int gender;
    @SerializedName("head_frame_url")
    public String stFrameUrl;
    @SerializedName("description")
    public String description;
    @SerializedName("has_greet")
    public int hasGreet;
    @SerializedName("third_platform")
    public String third_platform;
    @SerializedName("hometown")
    public String hometown;
    @SerializedName("birth")
    public String birth;
    @SerializedName("role")
    public String role;
    @SerializedName("status")
    public int status;
    @SerializedName("status_description")
    public String statusDes;
    @SerializedName("is_vip")
    public int isVip;
    @SerializedName("timbre")
    public int timbre;
    @SerializedName("location")
    public String location;
    @SerializedName("distance")
    public float distance;
    @SerializedName("is_official")
    public int official;
    @SerializedName("authentication")
    public int authentication;
    @SerializedName("authentication_photo")
    public String authenticationPhoto;
    @SerializedName("medal_url")
    public String medalUrl;
    /**
     * headFrameLevel and medalLevel default to -1 rather than 0 in every constructor, so Gson,
     * which starts from the no-argument constructor, leaves -1 in place when the JSON has no such
     * key.
     */
    @SerializedName("head_frame_level")
    public int headFrameLevel;
    @SerializedName("medal_level")
    public int medalLevel;
    public static final UserModel EMPTY;

    /**
     * Returns true only when the stored flag is exactly 1 and the id differs from UserManager's
     * current uid; for example a flag of 1 with id 42 and current uid 42 gives false, while id 42
     * with uid 7 gives true.
     */
    public boolean hasGreet() {
        MethodTrace.enter(106104);
        // The signed-in user never counts as greeted.
        if (this.id == UserManager.getInstance().getUid() || this.hasGreet != 1) {
            MethodTrace.exit(106104);
            return false;
        }
        MethodTrace.exit(106104);
        return true;
    }

    public boolean isVip() {
        return this.isVip == 1;
    }

    @Override
    public String toString() {
        MethodTrace.enter(106105);
        // statusDes is printed under the label status_description, its JSON key, rather than its
        // field name.
        String str = "UserModel{id=" + this.id + ", nick='" + this.nick + '\'' + ", portrait='" + this.portrait + '\'' + ", dyFrameUrl='" + this.dyFrameUrl + '\'' + ", stFrameUrl='" + this.stFrameUrl + '\'' + ", gender=" + this.gender + ", description='" + this.description + '\'' + ", third_platform='" + this.third_platform + '\'' + ", hometown='" + this.hometown + '\'' + ", birth='" + this.birth + '\'' + ", role='" + this.role + '\'' + ", isVip=" + this.isVip + ", timbre=" + this.timbre + ", location='" + this.location + '\'' + ", distance=" + this.distance + ", official=" + this.official + ", authentication=" + this.authentication + ", authenticationPhoto='" + this.authenticationPhoto + '\'' + ", hasGreet=" + this.hasGreet + ", medalUrl='" + this.medalUrl + '\'' + ", headFrameLevel=" + this.headFrameLevel + ", medalLevel=" + this.medalLevel + ", status_description=" + this.statusDes + ", status=" + this.status + '}';
        MethodTrace.exit(106105);
        return str;
    }

    @Override
    public boolean equals(Object o) {
        MethodTrace.enter(106106);
        boolean isEqual = true;
        if (this == o) {
            MethodTrace.exit(106106);
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            MethodTrace.exit(106106);
            return false;
        } else {
            UserModel userModel = (UserModel) o;
            // Compares nineteen fields; distance, official, authentication, authenticationPhoto
            // and hasGreet are ignored, so two models that differ only in those are equal.
            if (this.id != userModel.id || this.gender != userModel.gender || !Objects.equals(this.nick, userModel.nick) || !Objects.equals(this.portrait, userModel.portrait) || !Objects.equals(this.dyFrameUrl, userModel.dyFrameUrl) || !Objects.equals(this.stFrameUrl, userModel.stFrameUrl) || !Objects.equals(this.description, userModel.description) || !Objects.equals(this.third_platform, userModel.third_platform) || !Objects.equals(this.hometown, userModel.hometown) || !Objects.equals(this.birth, userModel.birth) || !Objects.equals(this.role, userModel.role) || !Objects.equals(Integer.valueOf(this.timbre), Integer.valueOf(userModel.timbre)) || !Objects.equals(this.location, userModel.location) || !Objects.equals(Integer.valueOf(this.isVip), Integer.valueOf(userModel.isVip)) || !Objects.equals(this.medalUrl, userModel.medalUrl) || !Objects.equals(Integer.valueOf(this.headFrameLevel), Integer.valueOf(userModel.headFrameLevel)) || !Objects.equals(Integer.valueOf(this.medalLevel), Integer.valueOf(userModel.medalLevel)) || !Objects.equals(Integer.valueOf(this.status), Integer.valueOf(userModel.status)) || !Objects.equals(this.statusDes, userModel.statusDes)) {
                isEqual = false;
            }
            MethodTrace.exit(106106);
            return isEqual;
        }
    }

    @Override
    public int hashCode() {
        MethodTrace.enter(106107);
        // Hashes the fields equals compares except statusDes; equal models share every one of
        // these, so they still get the same hash.
        int hash = Objects.hash(Integer.valueOf(this.id), this.nick, this.portrait, this.dyFrameUrl, this.stFrameUrl, Integer.valueOf(this.gender), this.description, this.third_platform, this.hometown, this.birth, this.role, Integer.valueOf(this.timbre), this.location, Integer.valueOf(this.isVip), this.medalUrl, Integer.valueOf(this.headFrameLevel), Integer.valueOf(this.medalLevel), Integer.valueOf(this.status));
        MethodTrace.exit(106107);
        return hash;
    }

    /**
     * Works only on its argument, not on location or any other field. It keeps the text after the
     * first &, drops every & from that part, and then, if it ends with 市, removes every 市 in it:
     * "A&B市" becomes "B" and "A&B&C" becomes "BC". Null or empty input, input with no &, or a
     * result left empty all return 未知.
     */
    public String getCity(String city) {
        String cityStr;
        MethodTrace.enter(106108);
        if (!TextUtils.isEmpty(city)) {
            if (city.contains("&")) {
                cityStr = city.substring(city.indexOf("&")).replace("&", "");
            } else {
                cityStr = "";
            }
            if (cityStr.endsWith("市")) {
                cityStr = cityStr.replace("市", "");
            }
            // Catches input such as "A&" or "A&市", which leave nothing once the & and 市 are
            // stripped.
            if (TextUtils.isEmpty(cityStr)) {
                cityStr = "未知";
            }
        } else {
            cityStr = "未知";
        }
        MethodTrace.exit(106108);
        return cityStr;
    }
}
