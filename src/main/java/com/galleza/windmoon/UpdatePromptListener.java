/*
 * Callback that receives an update entity, an IUpdateProxy handler and a prompt entity together in
 * one call.
 */
package com.galleza.windmoon;

import com.galleza.common.appupdate.entity.PromptEntity;
import com.galleza.common.appupdate.entity.UpdateEntity;

public interface UpdatePromptListener {
    void onUpdatePrompt(UpdateEntity updateEntity,
                        IUpdateProxy updateHandler,
                        PromptEntity promptEntity);
}
