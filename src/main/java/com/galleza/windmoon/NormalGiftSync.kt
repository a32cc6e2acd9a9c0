/*
 * Applies a normal gift result: its JSON is saved to preferences on an IO coroutine, while
 * maxGold, the NORMAL id list and the shared bean map are updated at once on the calling thread.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.http.ApiResourceUserGiftsBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The cache updates below run without waiting for the IO save to finish.
 */
val NormalGiftSync: (ApiResourceUserGiftsBean) -> Unit
    get() = {
        MethodTrace.enter(10525)
        val scope = GlobalScope
        scope.launch(Dispatchers.IO) {
            try {
                GiftResourceManager.preferences.putValue("NORMAL", false, it.toJsonString())
            } catch (e: Exception) {
            }
            // Switches back to the main thread once saving is done; nothing else runs there.
            scope.launch(Dispatchers.Main) { }
        }
        GiftResourceManager.maxGold = it.maxGold
        val gifts = it.gifts.associateBy { it.id }
        GiftResourceManager.giftIdsByType["NORMAL"] = gifts.keys.toList()
        GiftResourceManager.giftBeans.putAll(gifts)
        MethodTrace.exit(10525)
    }
