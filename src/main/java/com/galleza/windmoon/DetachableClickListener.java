package com.galleza.windmoon;

import android.content.DialogInterface;

/**
 * {@link DialogClickWrapper} under the name the alert dialog's controller uses.
 */
public class DetachableClickListener extends DialogClickWrapper {

    public DetachableClickListener(DialogInterface.OnClickListener delegate) {
        super(delegate);
    }
}
