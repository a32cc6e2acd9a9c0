/*
 * Opens UserChargeActivity against a server seeded with two coin packages, then checks the package
 * list, a zero balance and the Alipay path. With Alipay chosen, the buy button must show a toast
 * saying the client is not installed. The server's wallet must still hold an empty orders list,
 * which means no order was recorded.
 */
package com.galleza.windmoon

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.user.charge.UserChargeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** The charge page lists the operator's coin packages and the balance; paying needs the pay client, and no order is paid. */
@RunWith(RobolectricTestRunner::class)
class ChargePageTest {

    @Test
    fun chargePageListsPackagesAndAlipayNeedsItsClient() {
        val server = StandIn.program()
        try {
            server.seed("/stand-in/payments", """{"payments":[{"id":11,"num":60,"sys_num":0,"desc":"60金币","pay_money":600},{"id":12,"num":300,"sys_num":30,"desc":"300金币","pay_money":3000}]}""")
            val intent = Intent(RuntimeEnvironment.getApplication(), UserChargeActivity::class.java).putExtra("arg_from", "1")
            val page = Robolectric.buildActivity(UserChargeActivity::class.java, intent).setup().get()
            // The list or its adapter may not exist yet, so the safe calls count 0 until both are
            // there, and the wait ends only at exactly the two seeded packages.
            StandIn.until { (page.findViewById<RecyclerView?>(R.id.charge_list)?.adapter?.itemCount ?: 0) == 2 }
            assertEquals(2, page.findViewById<RecyclerView>(R.id.charge_list).adapter!!.itemCount)
            assertEquals("0", page.findViewById<TextView>(R.id.gold_count).text.toString())

            page.findViewById<TextView>(R.id.charge_type_alipay).performClick()
            page.findViewById<TextView>(R.id.buy_btn).performClick()
            // Any toast ends the wait; the assertion after it checks that the toast is the
            // missing-client text.
            StandIn.until { ShadowToast.getTextOfLatestToast() != null }
            assertEquals("你当前还未安装支付宝客户端", ShadowToast.getTextOfLatestToast())
            assertTrue(server.read("/stand-in/wallet").contains("\"orders\":[]"))
        } finally {
            server.stop()
        }
    }
}
