/*
 * Value holder for shared content with hand-written value equality. Two instances are equal when
 * all five strings match, and hashCode mixes the same five fields, so equal objects hash alike.
 */
package com.galleza.windmoon

class ShareData(val header: String, val title: String, val content: String, val icon: String, val url: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShareData) return false
        return header == other.header   &&
                title == other.title    &&
                content == other.content&&
                icon == other.icon      &&
                url == other.url
    }

    override fun hashCode(): Int {
        var result = header.hashCode()
        // Each step multiplies by 31 before adding the next field, so swapping two field values
        // changes the hash.
        result = 31 * result + title.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + icon.hashCode()
        result = 31 * result + url.hashCode()
        return result
    }

    override fun toString(): String {
        return "SoulmatchShareData(header=$header, title=$title, content=$content, icon=$icon, url=$url)"
    }
}
