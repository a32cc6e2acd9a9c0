package com.galleza.windmoon

import com.galleza.soulmatch.http.ApiResourceUserGiftsBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Saving runs in the background on IO, so the in-memory maps below may update before the disk
 * write finishes.
 */
inline val NormalGiftSync: (ApiResourceUserGiftsBean) -> Unit
    get() = {
        MethodTrace.enter(10525)
        val scope = GlobalScope
        scope.launch(Dispatchers.IO) {
            try {
                GiftStore.getInstance().save(it.toGiftBundle())
            } catch (e: Exception) {
            }
            // Switches back to the main thread once saving is done; nothing else runs there.
            scope.launch(Dispatchers.Main) { }
        }
        GiftManager.setMaxGold(it.maxGold)
        val gifts = it.gifts.associateBy { it.id }
        GiftManager.giftIdsByType["NORMAL"] = gifts.keys.toList()
        GiftManager.giftsById.putAll(gifts)
        MethodTrace.exit(10525)
    }
