/*
 * Holds one voice card feed item that Gson fills from snake_case JSON keys and that Android
 * components pass around as a Parcelable. The like flags are derived from the numeric status
 * fields, and equality and hashing use only id. writeToParcel and CREATOR.createFromParcel must
 * keep the same field order and the same flag-then-value encoding; otherwise every later field is
 * read from the wrong position. Each method brackets its work with a matching Trace.enter and
 * Trace.exit pair.
 */
package com.galleza.soulmatch.bean

import android.os.Parcel
import android.os.Parcelable

import com.galleza.soulmatch.util.RawJsonAdapter
import com.galleza.windmoon.Trace
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.common.plugin.model.UserModel

class VoiceCardFeedBean(
    val id: Int?,
    val uid: Int?,
    @SerializedName("drama_id") val dramaId: Int?,
    @SerializedName("background_id") val backgroundId: Int?,
    @SerializedName("voice_url") val voiceUrl: String?,
    @SerializedName("background_url") val backgroundUrl: String?,
    @SerializedName("background_type") val backgroundType: Int?,
    @SerializedName("cover_url") val coverUrl: String?,
    @SerializedName("like_status") val likeStatus: Int?,
    @SerializedName("like_me_status") val likeMeStatus: Int?,
    @SerializedName("like_me_num") val likeMeNum: Int?,
    @SerializedName("card_fan_nums") val cardFanNum: Int?,
    val user: UserModel?,
    @JsonAdapter(RawJsonAdapter::class) // 原始类型转换成Json字符串
    val rank: String?,
    @SerializedName("is_pp") val isPP: Boolean?
) : ProguardKeep, Parcelable {
    /**
     * True only when likeMeStatus is exactly 1; null, 0 or any other value gives false.
     */
    val isLikeMe: Boolean
        get() {
            Trace.enter(11739)
            return (likeMeStatus != null && 1 == likeMeStatus).also {
                Trace.exit(11739)
            }
        }

    /**
     * Same rule as isLikeMe but applied to likeStatus: only 1 gives true, and null or anything
     * else gives false.
     */
    val isLikeIt: Boolean
        get() {
            Trace.enter(11740)
            return (likeStatus != null && 1 == likeStatus).also {
                Trace.exit(11740)
            }
        }

    /**
     * Two beans match when their ids are equal, whatever their other fields hold, so two beans
     * with a null id count as equal; Trace.exit runs on both return paths.
     */
    override fun equals(other: Any?): Boolean {
        Trace.enter(11741)
        if (other !is VoiceCardFeedBean) {
            return false.also {
                Trace.exit(11741)
            }
        }

        return id == other.id.also {
            Trace.exit(11741)
        }
    }

    /**
     * Hashes only id, using 0 for a null id, so it stays consistent with equals.
     */
    override fun hashCode(): Int {
        Trace.enter(11744)
        return (id?.hashCode() ?: 0).also {
            Trace.exit(11744)
        }
    }

    companion object {
        @JvmField @Suppress("UNUSED") // used trough reflection
        val CREATOR: Parcelable.Creator<VoiceCardFeedBean> = object : Parcelable.Creator<VoiceCardFeedBean> {
            // Reads fields in exactly the order writeToParcel wrote them. For each nullable
            // number, a nonzero flag means the value follows, so 1 then 5 yields id 5; a 0 flag
            // yields null and reads no value.
            override fun createFromParcel(input: Parcel): VoiceCardFeedBean {
                Trace.enter(12022)
                Trace.enter(12021)
                return input.run {
                    VoiceCardFeedBean(
                        id = (if (readInt() != 0) readInt() else null),
                        uid = (if (readInt() != 0) readInt() else null),
                        dramaId = (if (readInt() != 0) readInt() else null),
                        backgroundId = (if (readInt() != 0) readInt() else null),
                        voiceUrl = readString(),
                        backgroundUrl = readString(),
                        backgroundType = (if (readInt() != 0) readInt() else null),
                        coverUrl = readString(),
                        likeStatus = (if (readInt() != 0) readInt() else null),
                        likeMeStatus = (if (readInt() != 0) readInt() else null),
                        likeMeNum = (if (readInt() != 0) readInt() else null),
                        cardFanNum = (if (readInt() != 0) readInt() else null),
                        user = readParcelable(VoiceCardFeedBean::class.java.classLoader),
                        rank = readString(),
                        isPP = (if (readInt() != 0) readInt() != 0 else null)
                    )
                }.also {
                    Trace.exit(12021)
                    Trace.exit(12022)
                }
            }

            override fun newArray(size: Int): Array<VoiceCardFeedBean?> {
                Trace.enter(12019)
                return arrayOfNulls<VoiceCardFeedBean>(size).also {
                    Trace.exit(12019)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nullable values are written as a presence flag followed by the value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        Trace.enter(11752)
        dest.run {
            // Each nullable Int is written as 1 followed by the value, or as a single 0 when null,
            // so the reader can tell null apart from a real 0.
            id?.also {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            uid?.also {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            dramaId?.also {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            backgroundId?.also {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            writeString(voiceUrl)
            writeString(backgroundUrl)
            backgroundType?.also {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            writeString(coverUrl)
            likeStatus?.also {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            likeMeStatus?.also {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            likeMeNum?.also {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            cardFanNum?.also {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            // user is written with the caller's flags and read back with this class's class
            // loader.
            writeParcelable(user, flags)
            writeString(rank)
            // A true isPP is written as 1 then 1 and a false one as 1 then 0, which
            // createFromParcel turns back into true or false; a null writes only 0.
            isPP?.also {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)
        }
        Trace.exit(11752)
    }
}
