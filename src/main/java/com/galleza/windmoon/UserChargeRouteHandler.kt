/*
 * Sends a deep link to the charge screen and then posts true to the click-loading observable. The
 * page name is rebuilt on each read by running decrypt through PairCipher with the four companion
 * keys.
 */
package com.galleza.windmoon

import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity

import com.galleza.soulmatch.LauncherActivity
import com.galleza.soulmatch.RouterActivity
import com.galleza.soulmatch.user.charge.UserChargeActivity
import com.galleza.soulmatch.user.charge.UserChargeDialog

class UserChargeRouteHandler : DeepLinkHandler() {

    init {
        pages = arrayOf()
    }

    override val pname: String
        get() = decrypt(charArrayOf()).intern()

    /**
     * This route can be handled without the user being logged in.
     */
    override fun requiresLogin(): Boolean {
        return false
    }

    override fun handle(
        context: Context,
        uri: Uri,
        data: Any?,
        clickLoadingEvent: ObservableValue<Boolean>
    ) {
        // Router and launcher activities are kept off the dialog path, so they start
        // UserChargeActivity instead.
        if (context is FragmentActivity && context !is RouterActivity && context !is LauncherActivity) {
            UserChargeDialog(context, "5").showDialog()
        } else {
            UserChargeActivity.Builder(context).start("5")
        }
        clickLoadingEvent.postValue(true)
    }

    companion object {
        // Keys for decrypting this class's string literals
        private const val KEY_1 = '\u2e3e'
        private const val KEY_2 = '\ua07a'
        private const val KEY_3 = '\ubd9f'
        private const val KEY_4 = '\ucd38'

        // Decrypts the chars pairwise; the first decrypted char holds the string's length
        private fun decrypt(encrypted: CharArray): String {
            val decrypted = CharArray(encrypted.size)
            val pair = CharArray(2)
            var index = 0
            // The input length must be even, because each step reads both index and index + 1.
            while (index < encrypted.size) {
                pair[0] = encrypted[index]
                pair[1] = encrypted[index + 1]
                PairCipher.decrypt(pair, KEY_1, KEY_2, KEY_3, KEY_4)
                decrypted[index] = pair[0]
                decrypted[index + 1] = pair[1]
                index += 2
            }
            // The code of the first char is the length taken from offset 1, so [3, 'a', 'b', 'c']
            // yields "abc".
            val length = decrypted[0]
            return String(decrypted, 1, length.code)
        }
    }
}
