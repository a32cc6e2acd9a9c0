/*
 * Serializes a batch of track records to JSON, compresses it and posts it as a byte body. The
 * outcome is reported through two caller-supplied runnables: callback when the batch is finished
 * with, and retry when it should be sent again. The request is bound by its annotation to
 * TrackUrlBuilder and the CLIENT_LOG_UPLOAD key. Before sending, upload checks the test flag,
 * connectivity and that key's configured URL.
 */
package com.quavatro.ingkee.mechanism.track;

import android.text.TextUtils;

import com.galleza.windmoon.HttpAnnotations;
import com.galleza.windmoon.HttpSender;
import com.galleza.windmoon.MethodTrace;
import com.galleza.windmoon.NetworkMonitor;
import com.galleza.windmoon.ResponseWrapper;
import com.galleza.windmoon.ServerConfig;
import com.galleza.windmoon.TrackCompressor;
import com.galleza.windmoon.TrackJson;
import com.galleza.windmoon.TrackUploader;
import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.mechanism.config.InkeConfig;
import com.quavatro.ingkee.mechanism.helper.CrashReportAction1;
import com.quavatro.ingkee.network.http.param.ParamByteEntity;
import com.quavatro.inke.base.track.TrackData;

import java.util.List;

import rx.functions.Action1;

class TrackDataUploader implements TrackUploader {

    @Override
    public void upload(List<TrackData> batch, Runnable callback, Runnable retry) {
        MethodTrace.enter(92402);
        byte[] data = TrackCompressor.compress(TrackJson.toJson(batch).getBytes());
        // An empty or null compressed payload returns without running either runnable, so that
        // batch is neither acknowledged nor retried. Every early return calls MethodTrace.exit
        // first, which keeps each enter paired with an exit.
        if (data == null || data.length == 0) {
            MethodTrace.exit(92402);
            return;
        }
        TrackDataUploadParams param = new TrackDataUploadParams();
        param.bytes = data;
        if (InkeConfig.useTestEnv()) { // 测试阶段直接丢弃，不回调重发
            callback.run();
            MethodTrace.exit(92402);
            return;
        }
        if (!NetworkMonitor.getInstance().isConnected()) {
            retry.run();
            MethodTrace.exit(92402);
            return;
        }
        String url = ServerConfig.getInstance().getConfig("CLIENT_LOG_UPLOAD");
        // The URL read here is only validated, not used for the send; a missing value or one not
        // beginning with http runs retry instead of sending.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            retry.run();
            MethodTrace.exit(92402);
            return;
        }
        // doOnError runs retry and then passes the error on to the CrashReportAction1 given as
        // subscribe's error handler, so a failed request both asks for a resend and is reported. A
        // response that arrives but is not successful also runs retry, and only a successful one
        // runs callback.
        HttpSender.sendListRequest(param, new ResponseWrapper<BaseModel>(BaseModel.class), null, (byte) 0)
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        MethodTrace.enter(93026);
                        onUploadError(throwable);
                        MethodTrace.exit(93026);
                    }

                    private void onUploadError(Throwable throwable) {
                        MethodTrace.enter(93025);
                        retry.run();
                        MethodTrace.exit(93025);
                    }
                })
                .subscribe(new Action1<ResponseWrapper<BaseModel>>() {
                    @Override
                    public void call(ResponseWrapper<BaseModel> resp) {
                        MethodTrace.enter(90408);
                        onUploadResult(resp);
                        MethodTrace.exit(90408);
                    }

                    private void onUploadResult(ResponseWrapper<BaseModel> resp) {
                        MethodTrace.enter(90407);
                        if (resp.isSuccess()) {
                            callback.run();
                        } else {
                            retry.run();
                        }
                        MethodTrace.exit(90407);
                    }
                }, new CrashReportAction1("Json协议埋点系统数据上传"));
        MethodTrace.exit(92402);
    }

    /**
     * The annotation routes this request through TrackUrlBuilder under the CLIENT_LOG_UPLOAD key.
     * The private constructor limits creation to the enclosing class.
     */
    @HttpAnnotations.Request(
            builder = TrackUrlBuilder.class,
            urlKey = "CLIENT_LOG_UPLOAD"
    )
    static class TrackDataUploadParams extends ParamByteEntity {
        private TrackDataUploadParams() {
        }
    }

}
