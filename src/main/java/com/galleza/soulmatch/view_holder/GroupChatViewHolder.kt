/*
 * Maps group-chat message type codes to the view holder classes that render them and builds
 * holders from that map by reflection. The shared companion SparseArray is keyed by a type's value
 * for one class and by its negation for the other, plus Int.MAX_VALUE for unsupported messages; a
 * caller fetches an entry through getConfig, calls create, then bind for each message. Every
 * registered class must offer a public constructor taking a single View.
 */
package com.galleza.soulmatch.view_holder

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.bean.GroupChatBean
import com.galleza.soulmatch.bean.GroupChatMessageType
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * Base type for every holder in the map; subclasses supply bind and receive the FrameLayout built
 * in ViewHolderConfig.create as itemView.
 */
abstract class GroupChatViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) ,ProguardKeep {

    /**
     * Called for each message shown; actions is a SparseArray of callbacks that each take a
     * GroupChatBean.
     */
    abstract fun bind(message : GroupChatBean, actions : SparseArray<(GroupChatBean) -> Unit>)

    /**
     * Pairs a type key with a holder class; equality, hashing and toString all use both fields, so
     * two separate configs with the same key and class are equal.
     */
    class ViewHolderConfig(private val type: Int, private val holder: Class<out GroupChatViewHolder>) {
        fun create(parent: ViewGroup) : GroupChatViewHolder
        {
            // A class lacking a public constructor with one View parameter makes getConstructor
            // throw NoSuchMethodException, so each class in the map must declare one.
            val constructor = holder.getConstructor(View::class.java)
            constructor.isAccessible = true
            // Each holder gets a new FrameLayout, created from the parent's context but not added
            // to it, filling the width and sizing its height to the content.
            val layout = FrameLayout(parent.context)
            layout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return constructor.newInstance(layout) as GroupChatViewHolder
        }

        override fun hashCode(): Int {
            // Worked example: type 2 with a holder hash of h gives 31 * 2 + h = 62 + h, consistent
            // with equals, which compares the same two fields.
            var result = type
            result = 31 * result + holder.hashCode()
            return result
        }

        override fun equals(other: Any?): Boolean {
            return (this === other) || ((other is ViewHolderConfig) && type == other.type && holder == other.holder)
        }

        override fun toString(): String {
            return "Config(type=$type, holder=$holder)"
        }


    }

    companion object {
        /**
         * Built once when the companion is first used. For each pair the positive value maps to
         * the Out class and its negation to the In class; SparseArray.put replaces an existing
         * key, so a type whose value were 0 would have its second entry overwrite the first.
         */
        private val config =
            SparseArray<ViewHolderConfig>().apply {
                put(GroupChatMessageType.TEXT.value,
                    ViewHolderConfig(
                        GroupChatMessageType.TEXT.value,
                        GroupChatTextOutVH::class.java
                    )
                )
                put(
                    -GroupChatMessageType.TEXT.value,
                    ViewHolderConfig(
                        -GroupChatMessageType.TEXT.value,
                        GroupChatTextInVH::class.java
                    )
                )

                put(GroupChatMessageType.IMAGE.value,
                    ViewHolderConfig(
                        GroupChatMessageType.IMAGE.value,
                        GroupChatImgOutVH::class.java
                    )
                )
                put(
                    -GroupChatMessageType.IMAGE.value,
                    ViewHolderConfig(
                        -GroupChatMessageType.IMAGE.value,
                        GroupChatImgInVH::class.java
                    )
                )

                put(GroupChatMessageType.ANNOUNCE.value,
                    ViewHolderConfig(
                        GroupChatMessageType.ANNOUNCE.value,
                        GroupChatAnnounceVH::class.java
                    )
                )

                // ANNOUNCE, RED_PACKAGE_TIP and TIPS register the same class under both signs, so
                // either key builds the same holder type.
                put(
                    -GroupChatMessageType.ANNOUNCE.value,
                    ViewHolderConfig(
                        -GroupChatMessageType.ANNOUNCE.value,
                        GroupChatAnnounceVH::class.java
                    )
                )

                put(GroupChatMessageType.GIFT.value,
                    ViewHolderConfig(
                        GroupChatMessageType.GIFT.value,
                        GroupChatGiftOutVH::class.java
                    )
                )
                put(
                    -GroupChatMessageType.GIFT.value,
                    ViewHolderConfig(
                        -GroupChatMessageType.GIFT.value,
                        GroupChatGiftInVH::class.java
                    )
                )

                put(GroupChatMessageType.RED_PACKAGE.value,
                    ViewHolderConfig(
                        GroupChatMessageType.RED_PACKAGE.value,
                        GroupChatRedPackageOutVH::class.java
                    )
                )
                put(
                    -GroupChatMessageType.RED_PACKAGE.value,
                    ViewHolderConfig(
                        -GroupChatMessageType.RED_PACKAGE.value,
                        GroupChatRedPackageInVH::class.java
                    )
                )

                put(
                    GroupChatMessageType.RED_PACKAGE_TIP.value,
                    ViewHolderConfig(
                        GroupChatMessageType.RED_PACKAGE_TIP.value,
                        GroupChatRedPackageTipsVH::class.java
                    )
                )

                put(
                    -GroupChatMessageType.RED_PACKAGE_TIP.value,
                    ViewHolderConfig(
                        -GroupChatMessageType.RED_PACKAGE_TIP.value,
                        GroupChatRedPackageTipsVH::class.java
                    )
                )

                put(GroupChatMessageType.TIPS.value,
                    ViewHolderConfig(
                        GroupChatMessageType.TIPS.value,
                        GroupChatTipsVH::class.java
                    )
                )

                put(
                    -GroupChatMessageType.TIPS.value,
                    ViewHolderConfig(
                        -GroupChatMessageType.TIPS.value,
                        GroupChatTipsVH::class.java
                    )
                )

                put(GroupChatMessageType.LUCK_GIFT.value,
                    ViewHolderConfig(
                        GroupChatMessageType.LUCK_GIFT.value,
                        GroupChatLuckGiftOutVH::class.java
                    )
                )

                put(
                    -GroupChatMessageType.LUCK_GIFT.value,
                    ViewHolderConfig(
                        -GroupChatMessageType.LUCK_GIFT.value,
                        GroupChatLuckGiftInVH::class.java
                    )
                )

                put(
                    GroupChatMessageType.EMOTION.value,
                    ViewHolderConfig(
                        GroupChatMessageType.EMOTION.value,
                        GroupChatEmotionOutVH::class.java
                    )
                )

                put(
                    -GroupChatMessageType.EMOTION.value,
                    ViewHolderConfig(
                        -GroupChatMessageType.EMOTION.value,
                        GroupChatEmotionInVH::class.java
                    )
                )

                // The negative key goes in first here; the order of put calls does not matter
                // because SparseArray keeps its keys sorted.
                put(
                    -GroupChatMessageType.H5_ACTIVITY.value,
                    ViewHolderConfig(-GroupChatMessageType.H5_ACTIVITY.value, GroupChatH5ActivityShareInVH::class.java)
                )

                put(
                    GroupChatMessageType.H5_ACTIVITY.value,
                    ViewHolderConfig(GroupChatMessageType.H5_ACTIVITY.value, GroupChatH5ActivityShareOutVH::class.java)
                )

                // Stored under Int.MAX_VALUE with no negative partner; this entry builds
                // GroupChatUnSupportViewHolder.
                put(
                    Int.MAX_VALUE,
                    ViewHolderConfig(Int.MAX_VALUE, GroupChatUnSupportViewHolder::class.java)
                )
            }

        /**
         * Returns the shared array itself rather than a copy, so any put or remove by a caller
         * changes the mapping for every later lookup.
         */
        fun getConfig() : SparseArray<ViewHolderConfig> {
            return config
        }
    }
}
