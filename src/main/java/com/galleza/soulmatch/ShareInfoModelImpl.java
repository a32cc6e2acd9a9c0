/*
 * Fetches share info from /api/voice_card/share_info through RequestSender and parses the reply
 * into ShareInfoResult.
 */
package com.galleza.soulmatch;

import com.galleza.soulmatch.bean.ShareInfoResult;
import com.galleza.windmoon.ApiDefine;
import com.galleza.windmoon.MethodTrace;
import com.galleza.windmoon.RequestSender;
import com.galleza.windmoon.ResponseHolder;
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import rx.Observable;

public class ShareInfoModelImpl {
    /**
     * Each call builds a new parameterless request and returns its Observable, with no throttling
     * or caching in this class.
     */
    public Observable<ResponseHolder<ShareInfoResult>> getShareInfo() {
        MethodTrace.enter(1698);
        Observable sendListRequest = RequestSender.sendListRequest(new GetShareParam(), new ResponseHolder<>(ShareInfoResult.class), null, (byte) 0);
        MethodTrace.exit(1698);
        return sendListRequest;
    }

    /**
     * Declares no fields, so the request carries only what ParamEntity and the URL builder supply.
     */
    @ApiDefine.Path(cacheKey = "/api/voice_card/share_info?", urlBuilder = InkeDefineUrlBuilder.class)
    static class GetShareParam extends ParamEntity {
        private GetShareParam() {
        }
    }
}
