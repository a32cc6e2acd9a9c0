/*
 * Holds the uid, charge_id, manner, app_id and return_app sent with a subscription request as a
 * ParamEntity; all are fixed at construction and uid defaults to 0.
 */
package com.galleza.soulmatch.bean

import com.quavatro.ingkee.network.http.param.ParamEntity

class SubscribeParam(uid: Int = 0, charge_id: Int, manner: String, app_id: String, return_app: String) : ParamEntity() {
    val uid: Int
    val charge_id: Int
    val manner: String
    val app_id: String
    val return_app: String

    init {
        this.uid = uid
        this.charge_id = charge_id
        this.manner = manner
        this.app_id = app_id
        this.return_app = return_app
    }
}
