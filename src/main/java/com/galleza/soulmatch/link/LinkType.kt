package com.galleza.soulmatch.link

/** State of the one-to-one voice link (LinkAlertManager). */
enum class LinkType {
    IDLE, INVITE, RECEIVE, TALKING
}
