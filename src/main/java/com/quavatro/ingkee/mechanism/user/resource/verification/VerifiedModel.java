/*
 * A serializable verification entry, whose id and pic fields Gson fills from the JSON keys of the
 * same names; toString formats them for logs.
 */
package com.quavatro.ingkee.mechanism.user.resource.verification;

import com.galleza.windmoon.MethodTracer;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VerifiedModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    public int id;

    @SerializedName("pic")
    public String pic;

    @Override
    public String toString() {
        MethodTracer.enter(102511);
        // For id 7 and a null pic, this gives VerifiedModel{id=7, pic='null'}.
        String result = new StringBuilder("VerifiedModel{id=").append(this.id).append(", pic='").append(this.pic).append('\'').append('}').toString();
        MethodTracer.exit(102511);
        return result;
    }
}
