/*
 * Classifies a bean's route link and makes the given text ranges tappable, acting on that
 * classification. canHandle runs applyRouteLink, which writes the route type onto the bean, plus
 * the message id for red-packet links. execute then adds one ClickableSpan per range, and each tap
 * reads those bean fields. So canHandle must run on the same bean before execute, or taps see
 * whatever type the bean already had.
 */
package com.galleza.windmoon

import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.galleza.soulmatch.view_holder.GroupChatRouteActionBean
import com.galleza.soulmatch.view_holder.GroupChatRouteActionQueryMap
import com.galleza.soulmatch.view_holder.GroupChatRouteType
import com.tencent.bugly.crashreport.CrashReport

class RouterActionHandler : ActionHandler<GroupChatRouteActionBean>(GroupChatRouteActionBean::class.java, 0) {
    override fun canHandle(bean: GroupChatRouteActionBean) = applyRouteLink(bean)

    override suspend fun execute(builder: SpannableStringBuilder, bean: GroupChatRouteActionBean, list: List<Pair<Int, Int>>) = addClickSpans(builder, bean, list)

    /**
     * 处理route链接信息
     * @return 是否处理完成.
     */
    private fun applyRouteLink(bean: GroupChatRouteActionBean): Boolean {
        val routeUri = bean.links
        val uris = SchemeDispatcher.extractPname(routeUri)
        // Both named pages are matched before the registered-URL check, so they take precedence
        // even if the dispatcher would also accept the link.
        if (uris == "welcome") {
            bean.type = GroupChatRouteType.WELCOME
            return true
        }
        if (uris == "redpacketdetail") {
            bean.type = GroupChatRouteType.RED_PACKAGE_DETAIL
            val uri = Uri.parse(bean.links)
            val text = uri.query
            // Without a query, msgId is left as it was; for example, msgid=42 gives 42, while a
            // missing, non-string or non-numeric value gives -1.
            if (text != null) {
                try {
                    val msgid = parseQuery(text)["msgid"] as? String
                    bean.msgId = msgid?.toLong() ?: -1L
                } catch (e: Exception) {
                    bean.msgId = -1L
                }
            }
            return true
        }
        if (SchemeDispatcher.isRegisteredUrl(routeUri)) {
            bean.type = GroupChatRouteType.ROUTE
            return true
        }

        // Links that match none of the three cases are declined.
        return false
    }

    private suspend fun addClickSpans(builder: SpannableStringBuilder, bean: GroupChatRouteActionBean, list: List<Pair<Int, Int>>) {
        for (pair in list) {
            val (start, end) = pair
            // Exclusive edges keep text inserted right before or after a range from becoming
            // clickable.
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    when (bean.type) {
                        GroupChatRouteType.ROUTE -> {
                            // With no current activity the tap does nothing.
                            ActivityHolder.getCurrentActivity()?.let {
                                SchemeDispatcher.navigate(it, bean.links, false)
                            }
                            return
                        }
                        GroupChatRouteType.WELCOME -> {
                            val routeUri = bean.links
                            // A welcome link without a query is ignored; otherwise its parsed
                            // query map is passed to requestGroupInfo.
                            val queryMap = Uri.parse(routeUri).query?.let { parseQuery(it, GroupChatRouteActionQueryMap) } ?: return
                            GroupApi.requestGroupInfo(queryMap)
                            return
                        }
                        GroupChatRouteType.RED_PACKAGE_DETAIL -> {
                            // The current activity must implement RedPackageDetailHost; if it does
                            // not, a non-fatal exception is reported and the tap does nothing
                            // else.
                            val activityHolder = ActivityHolder.getCurrentActivity() as? RedPackageDetailHost
                            if (activityHolder != null) {
                                activityHolder.showRedPackageDetail(bean.msgId)
                            } else {
                                CrashReport.postCatchedException(IllegalStateException("topActivity has not implement RedPackageDetailHost"))
                            }
                            return
                        }
                        else -> {
                            return
                        }
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Leaves the text's own look: no link color or underline.
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
