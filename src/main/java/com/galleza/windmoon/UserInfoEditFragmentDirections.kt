package com.galleza.windmoon

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections as ActionOnlyNavigationAction
import androidx.navigation.NavDirections as NavigationAction
import com.galleza.soulmatch.R

class UserInfoEditFragmentDirections {


    /**
     * Carries four arguments for the text edit screen; the receiving screen must read them under
     * the same keys that getArguments writes.
     */
    private class UserInfoEditTextAction(
            private val key: String,
            private val title: String,
            private val maxLength: Int,
            private val lines: Int
    ) : NavigationAction {

        init {
            MethodTrace.enter(7525)
            MethodTrace.exit(7525)
        }

        override fun getActionId(): Int {
            return R.id.action_userInfoEditFragment_to_userInfoEditTextFragment
        }

        /**
         * A new Bundle is built on each call, keyed "key", "title", "maxLength" and "lines".
         */
        override fun getArguments(): Bundle {
            MethodTrace.enter(7522)

            @Suppress("DEPRECATION")
            val result = Bundle().apply {
                putString("key", key)
                putString("title", title)
                putInt("maxLength", maxLength)
                putInt("lines", lines)
            }
            MethodTrace.exit(7522)
            return result
        }

        override fun equals(other: Any?): Boolean {
            MethodTrace.enter(7539)

            @Suppress("NAME_SHADOWING")
            val other = other as? UserInfoEditTextAction
            val result = when {
                this === other -> true
                other == null -> false
                key != other.key -> false
                title != other.title -> false
                maxLength != other.maxLength -> false
                lines != other.lines -> false
                else -> true
            }
            MethodTrace.exit(7539)
            return result
        }

        override fun hashCode(): Int {
            MethodTrace.enter(7537)

            var result = key.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + maxLength
            result = 31 * result + lines
            MethodTrace.exit(7537)
            return result
        }

        override fun toString(): String {
            MethodTrace.enter(7534)

            val text = "ActionUserInfoEditFragmentToUserInfoEditTextFragment(key=" + key + ", title=" + title + ", maxLength=" + maxLength + ", lines=" + lines + ")"
            MethodTrace.exit(7534)
            return text
        }
    }

    /**
     * Carries only the key for the birth edit screen.
     */
    private class ToUserInfoEditBirthAction(private val key: String) : NavigationAction {

        init {
            MethodTrace.enter(8091)
            MethodTrace.exit(8091)
        }

        override fun getActionId(): Int {
            return R.id.action_userInfoEditFragment_to_userInfoEditBirthFragment
        }

        override fun getArguments(): Bundle {
            MethodTrace.enter(8088)

            @Suppress("DEPRECATION")
            val result = Bundle().apply {
                putString("key", key)
            }
            MethodTrace.exit(8088)
            return result
        }

        override fun equals(other: Any?): Boolean {
            MethodTrace.enter(8099)

            @Suppress("NAME_SHADOWING")
            val other = other as? ToUserInfoEditBirthAction
            // If other is not this type, other?.key is null and cannot equal the non-null key, so
            // the result is false.
            val equal = this === other || key == other?.key
            MethodTrace.exit(8099)
            return equal
        }

        override fun hashCode(): Int {
            MethodTrace.enter(8097)

            // The hash uses only key, matching the one field equals compares.
            val hash = key.hashCode()
            MethodTrace.exit(8097)
            return hash
        }

        override fun toString(): String {
            MethodTrace.enter(8096)

            val text = "ActionUserInfoEditFragmentToUserInfoEditBirthFragment(key=" + key + ")"
            MethodTrace.exit(8096)
            return text
        }

    }

    companion object Factory {
        init {
            MethodTrace.enter(9060)
            MethodTrace.exit(9060)
        }

        /**
         * Returns the private action typed as the navigation interface, so callers see only the id
         * and arguments.
         */
        fun toUserInfoEditText(key: String, title: String, maxLength: Int, lines: Int): NavigationAction {
            MethodTrace.enter(10240)

            val message = UserInfoEditTextAction(key, title, maxLength, lines)
            MethodTrace.exit(10240)
            return message
        }

        fun toUserInfoEditBirth(key: String): NavigationAction {
            MethodTrace.enter(10657)

            val action = ToUserInfoEditBirthAction(key)
            MethodTrace.exit(10657)
            return action
        }

        fun toUserAlbum(): NavigationAction {
            MethodTrace.enter(10658)

            // ActionOnlyNavDirections supplies the action id and an empty argument Bundle.
            val bounds = ActionOnlyNavigationAction(R.id.action_userInfoEditFragment_to_userAlbumFragment)
            MethodTrace.exit(10658)
            return bounds
        }
    }
}
