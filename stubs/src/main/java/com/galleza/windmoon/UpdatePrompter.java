// Stand-in for the app-update SDK's prompter type (no registry serves the SDK): shown the result
// of every version check that parsed.
package com.galleza.windmoon;

import com.galleza.common.appupdate.entity.PromptEntity;
import com.galleza.common.appupdate.entity.UpdateEntity;

public interface UpdatePrompter {
    void onUpdatePrompt(UpdateEntity updateEntity, IUpdateProxy proxy, PromptEntity promptEntity);
}
