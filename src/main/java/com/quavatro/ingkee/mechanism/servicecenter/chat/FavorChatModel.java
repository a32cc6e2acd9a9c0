/*
 * Serializable data holder for one chat entry; Gson reads its nested resource block from the JSON
 * key sub_res into a SubResModel that the constructor creates up front.
 */
package com.quavatro.ingkee.mechanism.servicecenter.chat;

import com.galleza.windmoon.MethodTrace;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FavorChatModel implements Serializable {

    public String c;

    public boolean cl;

    public int id;

    public String name;

    public int num;

    public int repeat;

    public int res_id;

    @SerializedName("sub_res")
    public SubResModel subResModel;

    public FavorChatModel() {
        MethodTrace.enter(92406);
        // Starts as an empty SubResModel so that toString can call it, but toString throws
        // NullPointerException if this field is later set to null.
        this.subResModel = new SubResModel();
        MethodTrace.exit(92406);
    }

    @Override
    public String toString() {
        MethodTrace.enter(92408);
        String str = "FavorChatModel:c=" + this.c + ", cl=" + this.cl + ", id=" + this.id +
                ", name=" + this.name + ", num=" + this.num + ", repeat=" + this.repeat + ", res_id=" + this.res_id + ", " + this.subResModel.toString();
        MethodTrace.exit(92408);
        return str;
    }
}
