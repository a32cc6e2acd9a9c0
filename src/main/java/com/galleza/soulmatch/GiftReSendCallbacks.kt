/*
 * Supplies a gift dialog's button label, feedback flag and description from the gift and sender
 * flag given at construction; counts pass through unchanged and the dialog is always enabled.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.bean.GiftBean
import com.galleza.windmoon.GiftDialogCallbacks
import com.galleza.windmoon.MethodTracer

internal class GiftReSendCallbacks internal constructor(val gift: GiftBean, val isSender: Boolean) : GiftDialogCallbacks {

    override fun buttonText(): String {
        MethodTracer.enter(8910)
        // Gifts that allow feedback get one of two labels picked by isSender; other gifts get the
        // plain confirm label.
        val text = if (gift.isCanFeedBack) {
            if (isSender) {
                "继续赠送"
            } else {
                "回赠礼物"
            }
        } else {
            "确定"
        }
        MethodTracer.exit(8910)
        return text
    }

    override fun canFeedBack(): Boolean {
        MethodTracer.enter(8911)
        val canFeedBack = gift.isCanFeedBack
        MethodTracer.exit(8911)
        return canFeedBack
    }

    override fun describe(bean: GiftBean): CharSequence {
        MethodTracer.enter(8912)
        // The lucky check and the lucky text read the constructor's gift, while the fallback reads
        // the bean argument.
        val text = if (gift.isFromLuckyGift) {
            "使用" + gift.luckyName + "开出了" + "\n" + gift.gold + "金币" + gift.name
        } else {
            bean.name
        }
        MethodTracer.exit(8912)
        return text
    }

    override fun resolveCount(count: Int): Int {
        return count
    }

    override fun isEnabled(): Boolean {
        return true
    }
}
