/*
 * Implements the update prompt as a no-op that optionally keeps a parse callback given at
 * construction.
 */
package com.galleza.windmoon;

import com.galleza.common.appupdate.entity.PromptEntity;
import com.galleza.common.appupdate.entity.UpdateEntity;

public class DefaultUpdatePrompter implements UpdatePrompter {
    /**
     * Null when the no-argument constructor is used.
     */
    private ParseCallback updateListener;

    public DefaultUpdatePrompter() {
    }

    public DefaultUpdatePrompter(ParseCallback updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * The empty body means no prompt is shown and none of the arguments are used.
     */
    @Override
    public void onUpdatePrompt(UpdateEntity updateEntity, IUpdateProxy loadingImage, PromptEntity promptEntity) {

    }
}
