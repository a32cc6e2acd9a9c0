package com.galleza.soulmatch.link.model

/** A notice to show in a dialog; the text is [content] (s.m common.alert). */
class LinkAlertMessage : LinkMessage("common.alert")
