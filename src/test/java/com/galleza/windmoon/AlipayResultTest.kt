package com.galleza.windmoon

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The Alipay client's answer as the charge model reads it: paid, cancelled, or failed. */
class AlipayResultTest {

    @Test
    fun statusCodesDecideSuccessAndCancellation() {
        val paid = AlipayResult("resultStatus={9000};memo={};result={order=1}")
        assertTrue(paid.isSuccess)
        assertFalse(paid.isCancelled)
        assertEquals("order=1", paid.result)

        val cancelled = AlipayResult("resultStatus={6001};memo={};result={}")
        assertTrue(cancelled.isCancelled)
        assertFalse(cancelled.isSuccess)
        assertEquals("用户中途取消支付", cancelled.message)

        // The client's empty answer (no app, or the call threw) is neither paid nor cancelled.
        val empty = AlipayResult("")
        assertFalse(empty.isSuccess || empty.isCancelled)
        assertEquals("未知错误", empty.message)
    }
}
