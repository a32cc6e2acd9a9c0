/*
 * Single-method callback interface that receives an UpdateError object.
 */
package com.galleza.windmoon;

import com.galleza.common.appupdate.entity.UpdateError;

public interface UpdateErrorListener {
    void onUpdateError(UpdateError error);
}
