/*
 * Keeps an in-memory map from level number to RankLevelModel, filled from server responses and
 * backed by a ModelCache on disk. Responses reach the listener, which drops failed or empty
 * results. When the server sends no resources, the listener reloads the previously cached list
 * into the map. Otherwise refreshModel compares the server version with the cached one, writes the
 * new list to the cache only when the versions differ, and then fills the map. Map entries are
 * only added or replaced, never removed, so a level that a newer list leaves out stays in the map.
 */
package com.quavatro.ingkee.mechanism.user.resource.ranklevel;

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
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import rx.Observable;
import rx.functions.Action1;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class RankLevelStore {

    /**
     * Holds the last accepted list; it is read both to compare versions and as a fallback when the
     * server list is empty.
     */
    private final ModelCache<RankLevelListModel> cache;
    /**
     * Guards every write to levelMap made in putLevel.
     */
    private final Object lock;
    private final Map<Integer, RankLevelModel> levelMap;

    /**
     * onFailure is empty, so a failed request leaves both the map and the cache unchanged.
     */
    private final ResponseCallback<HttpResult<RankLevelListModel>> listener;

    public RankLevelStore() {
        MethodTracer.enter(90509);
        lock = new Object();
        levelMap = new HashMap<>();
        cache = new ModelCache<>(CachePaths.rankLevelCacheName(), RankLevelListModel.class);
        listener = new ResponseCallback<HttpResult<RankLevelListModel>>() {
            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onSuccess(HttpResult<RankLevelListModel> data) {
                MethodTracer.enter(104634);
                onResult(data);
                MethodTracer.exit(104634);
            }

            public void onResult(HttpResult<RankLevelListModel> data) {
                MethodTracer.enter(104633);
                // A null result, an unsuccessful flag or a missing payload all return here,
                // without touching the map or the cache.
                if (data == null
                        || !data.isSuccess()
                        || data.getData() == null) {
                    // ignore
                    MethodTracer.exit(104633);
                    return;
                }

                final RankLevelListModel model = data.getData();

                // An empty or null list never overwrites the cache, so an empty reply cannot wipe
                // the stored levels; the old cached list is loaded instead, if there is one.
                if (CollectionUtil.isNullOrEmpty(model.resources)) {
                    // 以前的缓存
                    RankLevelListModel one = cache.getValue();
                    if (one != null) {
                        cacheLevels(one);
                    }
                    MethodTracer.exit(104633);
                    return;
                }

                // refreshModel repeats the empty-list check itself, so it stays correct even when
                // called without this guard.
                refreshModel(model);
                MethodTracer.exit(104633);

            }
        };
        MethodTracer.exit(90509);
    }

    /**
     * Returns 0 when nothing is cached, so the log line below always has a number to print.
     */
    private int versionOf(RankLevelListModel model) {
        return model != null ? model.version : 0;
    }

    private void refreshModel(final RankLevelListModel model) {
        MethodTracer.enter(90513);
        if (CollectionUtil.isNullOrEmpty(model.resources)) {
            // 以前的缓存
            RankLevelListModel one = cache.getValue();
            if (one != null) {
                cacheLevels(one);
            }
            MethodTracer.exit(90513);
            return;
        }
        RankLevelListModel one = cache.getValue();

        LogUtil.log(
                new StringBuilder("update level res,").append("服务端版本号：")
                        .append(model.version)
                        .append("  本地缓存版本号：")
                        .append(versionOf(one)).toString()
        );

        // If the server and the cache both report version 5, the cache is kept and its copy is
        // loaded. If the server reports 6 against a cached 5, or nothing is cached yet, the server
        // list is saved and loaded.
        if (one != null && model.version == one.version) {
            cacheLevels(one);
            MethodTracer.exit(90513);
            return;
        }

        // The cache is written before the map is filled, so the next refresh compares against this
        // version.
        cache.setValue(model);

        cacheLevels(model);
        MethodTracer.exit(90513);
    }

    private void cacheLevels(RankLevelListModel model) {
        MethodTracer.enter(90514);
        if (model == null) {
            MethodTracer.exit(90514);
            return;
        }
        if (CollectionUtil.isNullOrEmpty(model.resources)) {
            MethodTracer.exit(90514);
            return;
        }

        // Null elements are filtered out so putLevel never reads a field of null. If a list holds
        // the same level twice, the later element wins.
        Observable.from(model.resources)
                .filter(Objects::nonNull)
                .forEach(new Action1<RankLevelModel>() {
                    @Override
                    public void call(RankLevelModel model) {
                        MethodTracer.enter(90414);
                        putLevel(model);
                        MethodTracer.exit(90414);
                    }

                    public void putLevel(RankLevelModel model) {
                        MethodTracer.enter(90413);
                        synchronized (lock) {
                            levelMap.put(model.level, model);
                        }
                        MethodTracer.exit(90413);
                    }
                });
        MethodTracer.exit(90514);
    }

    /**
     * Serves as both the response payload and the persisted form. version is 0 whenever no value
     * is set.
     */
    static class RankLevelListModel extends BaseModel {

        private static final long serialVersionUID = 1L;

        public int version = 0;//排行榜等级资源版本号

        public ArrayList<RankLevelModel> resources;

        private RankLevelListModel() {}
    }

    /**
     * Ties this parameter type to the URL key RANK_RESOURCE through InkeDefaultURLBuilder.
     */
    @HttpRequest.Url(
            builder = InkeDefaultURLBuilder.class,
            urlKey = "RANK_RESOURCE"
    )
    static class RequestRankResourceParam extends ParamEntity {
        public int ui_version;
        public String version;
        public String scale;

        private RequestRankResourceParam() {}
    }

}
