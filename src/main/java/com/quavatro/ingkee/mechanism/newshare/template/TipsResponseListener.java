/*
 * Takes the tips response, ignores failures and any result that is null or has a nonzero dm_error,
 * and otherwise persists the model and then applies it to its TemplateManager.
 */
package com.quavatro.ingkee.mechanism.newshare.template;

import com.galleza.windmoon.BaseResponse;
import com.galleza.windmoon.DefaultResponse;
import com.galleza.windmoon.ResponseListener;
import com.quavatro.ingkee.mechanism.newshare.entity.RootTipsModel;

class TipsResponseListener implements ResponseListener {

    /**
     * Must be set before a success arrives, because onTipsLoaded dereferences it without a check.
     */
    TemplateManager manager;

    @Override
    public void onFail(int action, String message) {
    }

    @Override
    public void onSuccess(BaseResponse response) {
        onTipsLoaded((DefaultResponse<RootTipsModel>) response);
    }

    public void onTipsLoaded(DefaultResponse<RootTipsModel> dm_info) {
        RootTipsModel model = dm_info.getResult();
        if (null == model || model.dm_error != 0) {
            return;
        }

        TemplateManager.cacheTips(manager, model);
        manager.applyTips(model);
    }
}
