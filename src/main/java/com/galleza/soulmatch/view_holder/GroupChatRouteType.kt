package com.galleza.soulmatch.view_holder

/** What a group chat message's route link does when tapped (set when the link is classified). */
enum class GroupChatRouteType {
    /** A registered app link: opened through the router. */
    ROUTE,
    /** The welcome link ("welcome" pname): requests the group by the link's query. */
    WELCOME,
    /** The red packet link ("redpacketdetail"): shows the packet of msgid. */
    RED_PACKAGE_DETAIL
}
