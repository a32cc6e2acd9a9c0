/*
 * Activation request body that carries only the shared device and id fields from BaseRequest.
 */
package com.galveno.jldata.server;

import android.content.Context;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ActiveRequest extends BaseRequest {

    public ActiveRequest(Context context) {
        super(context);
    }

}
