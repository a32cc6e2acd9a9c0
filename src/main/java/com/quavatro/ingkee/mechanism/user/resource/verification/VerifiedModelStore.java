/*
 * Keeps an in-memory SparseArray of VerifiedModel keyed by id, loaded from server responses and
 * backed by a ModelCache. The listener drops failed or empty results and passes the payload to
 * refreshModel. refreshModel falls back to the cached list when the server list is empty. It saves
 * the server list only when its version differs from the cached one, then copies the chosen list
 * into the array. Entries are only added or replaced, never removed.
 */
package com.quavatro.ingkee.mechanism.user.resource.verification;

import android.util.SparseArray;

import androidx.annotation.RestrictTo;

import com.galleza.windmoon.CachePaths;
import com.galleza.windmoon.CollectionUtil;
import com.galleza.windmoon.HttpRequest;
import com.galleza.windmoon.HttpResult;
import com.galleza.windmoon.LogUtil;
import com.galleza.windmoon.MethodTracer;
import com.galleza.windmoon.ModelCache;
import com.galleza.windmoon.ResponseCallback;
import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import java.util.ArrayList;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class VerifiedModelStore {

    private final ModelCache<VerifiedListModel> cache;
    /**
     * Keyed by VerifiedModel.id. A later model with the same id replaces the earlier one.
     */
    private final SparseArray<VerifiedModel> models;

    /**
     * onFailure is empty, so a failed request changes neither the array nor the cache.
     */
    private ResponseCallback<HttpResult<VerifiedListModel>> listener;

    public VerifiedModelStore() {
        MethodTracer.enter(90423);
        models = new SparseArray<>();
        cache = new ModelCache<>(
                CachePaths.verifiedCacheName(),
                VerifiedListModel.class
        );
        listener = new ResponseCallback<HttpResult<VerifiedListModel>>() {
            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onSuccess(HttpResult<VerifiedListModel> data) {
                MethodTracer.enter(102806);
                onChild(data);
                MethodTracer.exit(102806);
            }

            public void onChild(HttpResult<VerifiedListModel> data) {
                MethodTracer.enter(102805);
                // A null result, an unsuccessful flag or a missing payload return here, before
                // refreshModel runs.
                if (data == null
                        || !data.isSuccess()
                        || data.getData() == null) {
                    // ignore
                    MethodTracer.exit(102805);
                    return;
                }

                final VerifiedListModel model = data.getData();
                VerifiedModelStore.this.refreshModel(model);
                MethodTracer.exit(102805);
            }
        };
        MethodTracer.exit(90423);
    }

    private void refreshModel(VerifiedListModel model) {
        MethodTracer.enter(90426);
        // A null or empty server list never overwrites the cache; the previous cached entries are
        // reloaded instead.
        if (model == null || CollectionUtil.isNullOrEmpty(model.resources)) {
            // 以前的缓存
            VerifiedListModel one = cache.getValue();
            if (one != null) {
                cacheModels(one.resources);
            }
            MethodTracer.exit(90426);
            return;
        }

        VerifiedListModel one = cache.getValue();

        LogUtil.log(
                new StringBuilder("update verify res,").append("服务端版本号：")
                        .append(model.version)
                        .append("  本地缓存版本号：")
                        .append(versionOf(one)).toString()
        );

        // Equal versions keep the cached copy. For example, server 4 against cached 4 loads the
        // cache, while server 5 against cached 4 saves and loads the server list. With no cache at
        // all, the server list is always saved.
        if (one != null && model.version == one.version) {
            cacheModels(one.resources);
            MethodTracer.exit(90426);
            return;
        }

        // The cache is written before the array is filled, so the next refresh compares against
        // this version.
        cache.setValue(model);

        cacheModels(model.resources);
        MethodTracer.exit(90426);
    }

    private void cacheModels(ArrayList<VerifiedModel> value) {
        MethodTracer.enter(90427);
        // A null or empty list leaves the array exactly as it was.
        if (CollectionUtil.isNullOrEmpty(value)) {
            MethodTracer.exit(90427);
            return;
        }

        // Each entry is stored under its id, and a duplicate id later in the list overwrites an
        // earlier one.
        for (VerifiedModel verifiedModel : value) {
            models.put(verifiedModel.id, verifiedModel);
        }
        MethodTracer.exit(90427);
    }

    /**
     * Returns 0 when nothing is cached, so the log always prints a number.
     */
    private int versionOf(VerifiedListModel model) {
        return model != null ? model.version : 0;
    }

    /**
     * Serves as both the response payload and the cached form. version is 0 whenever no value is
     * set.
     */
    static class VerifiedListModel extends BaseModel {
        private static final long serialVersionUID = 1L;

        public int version = 0; // 资源的版本号, 数据中的版本号；

        public ArrayList<VerifiedModel> resources;

        private VerifiedListModel() {}
    }

    /**
     * Ties this parameter type to the URL key VERIFIED_RESOURCE through InkeDefaultURLBuilder.
     */
    @HttpRequest.Url(
            builder = InkeDefaultURLBuilder.class,
            urlKey = "VERIFIED_RESOURCE"
    )
    static class RequestVerifiedResourceParam extends ParamEntity {
        public String version;
        public String scale;

        private RequestVerifiedResourceParam() {}
    }
}
