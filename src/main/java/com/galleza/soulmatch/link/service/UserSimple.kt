/*
 * Holds basic profile fields of a user: id, nick, portrait, gender, birth and a description that
 * defaults to empty.
 */
package com.galleza.soulmatch.link.service

import com.quavatro.ingkee.base.utils.ProguardKeep

class UserSimple(val id: Int,
                 val nick: String,
                 val portrait: String,
                 val gender: Int,
                 val birth: String,
                 val description: String = ""
                 ) : ProguardKeep
