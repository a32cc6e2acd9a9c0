// Stand-in for the app-update SDK's entry point (no registry serves the SDK): a global config and a
// per-check builder. A check asks the configured http service and hands the answer to the app's result
// checker (else parses it with the app's parser and hands the entity to the prompter); the answer alone says whether there is an update.
// Failures go to the error listener. It downloads nothing itself: show() hands on to the notifier.
package com.galleza.windmoon;

import android.app.Application;
import android.content.Context;

import com.galleza.common.appupdate.entity.PromptEntity;
import com.galleza.common.appupdate.entity.UpdateEntity;
import com.galleza.common.appupdate.entity.UpdateError;

import java.util.HashMap;
import java.util.Map;

/**
 * Every Builder reads the one static Config, so settings made through config() reach every check,
 * even one already waiting for its answer, while a Builder keeps only its own params, URL,
 * prompter and notifier. update() first needs the Config's http service and a non-empty URL, else
 * it reports ERROR_REQUEST and sends nothing; because useGet is inverted into isPost, a check
 * posts unless useGet(true) was set. Builder is itself the IUpdateProxy handed to the result
 * checker and the prompter, so a show() call on that proxy reaches this Builder's notifier.
 * Without an error listener, every error is dropped.
 */
public final class UpdateSdk {
    public static final int ERROR_REQUEST = 2000;
    public static final int ERROR_PARSE = 2006;
    public static final int ERROR_INSTALL = 5000;

    private static final Config CONFIG = new Config();

    private UpdateSdk() {
    }

    public static Config config() {
        return CONFIG;
    }

    public static Builder newBuild(Context context) {
        return new Builder(context);
    }

    /** Hands an update error to the configured error listener (none: dropped). */
    public static void onError(UpdateError error) {
        if (CONFIG.errorListener != null) {
            CONFIG.errorListener.onError(error);
        }
    }

    static void error(int code, String message, Throwable cause) {
        if (CONFIG.errorListener != null) {
            CONFIG.errorListener.onError(new UpdateError(code, message, cause == null ? null : String.valueOf(cause)));
        }
    }

    public static final class Config {
        boolean debug;
        boolean option;
        boolean useGet;
        boolean autoMode;
        UpdateHttpService httpService;
        IUpdateParser parser;
        OnUpdateErrorListener errorListener;
        // The app's result handler (an UpdateChecker): it parses the answer and prompts.
        Object resultHandler;
        Application app;

        public Config debug(boolean debug) { this.debug = debug; return this; }
        public Config setOption(boolean option) { this.option = option; return this; }
        public Config useGet(boolean useGet) { this.useGet = useGet; return this; }
        public Config autoMode(boolean autoMode) { this.autoMode = autoMode; return this; }
        public Config httpService(UpdateHttpService httpService) { this.httpService = httpService; return this; }
        public Config parser(IUpdateParser parser) { this.parser = parser; return this; }
        public Config errorListener(OnUpdateErrorListener errorListener) { this.errorListener = errorListener; return this; }
        public Config resultHandler(Object resultHandler) { this.resultHandler = resultHandler; return this; }
        public void init(Application app) { this.app = app; }
    }

    public static final class Builder implements IUpdateProxy {
        private final Context context;
        private final Map<String, Object> params = new HashMap<>();
        private UpdatePrompter prompter;
        private UpdateDownloader notifier;
        private String updateUrl;

        Builder(Context context) {
            this.context = context;
        }

        public Builder param(String key, Object value) { params.put(key, value); return this; }
        public Builder prompter(UpdatePrompter prompter) { this.prompter = prompter; return this; }
        public Builder updateUrl(String updateUrl) { this.updateUrl = updateUrl; return this; }
        public Builder notifier(UpdateDownloader notifier) { this.notifier = notifier; return this; }

        public void update() {
            UpdateHttpService service = createPopup();
            if (service == null || updateUrl == null || updateUrl.isEmpty()) {
                error(ERROR_REQUEST, "no http service or url", null);
                return;
            }
            service.request(!CONFIG.useGet, updateUrl, params, new UpdateHttpService.RequestCallback() {
                @Override
                public void onSuccess(String result) {
                    if (CONFIG.resultHandler instanceof UpdateChecker) {
                        ((UpdateChecker) CONFIG.resultHandler).onResult(result, Builder.this);
                        onCheckFinished();
                        return;
                    }
                    UpdateEntity entity;
                    try {
                        entity = parseJson(result);
                    } catch (Exception e) {
                        error(ERROR_PARSE, "json:" + result, e);
                        return;
                    }
                    if (entity == null) {
                        error(ERROR_PARSE, "json:" + result, null);
                    } else {
                        findNewVersion(entity, Builder.this);
                    }
                    onCheckFinished();
                }

                @Override
                public void onError(Throwable throwable) {
                    error(ERROR_REQUEST, "update check failed", throwable);
                    onCheckFinished();
                }
            });
        }

        @Override public Context getContext() { return context; }
        @Override public UpdateHttpService createPopup() { return CONFIG.httpService; }

        @Override
        public void findNewVersion(UpdateEntity updateEntity, IUpdateProxy updateProxy) {
            if (prompter != null) {
                prompter.onUpdatePrompt(updateEntity, updateProxy, new PromptEntity());
            }
        }

        @Override
        public UpdateEntity parseJson(String json) throws Exception {
            return CONFIG.parser == null ? null : CONFIG.parser.parse(json);
        }

        @Override public boolean isAutoCheck() { return CONFIG.autoMode; }

        @Override
        public void parseJsonAsync(String json, ParseCallback callback) throws Exception {
            UpdateEntity entity = parseJson(json);
            if (callback != null) {
                callback.onResult(entity);
            } else {
                findNewVersion(entity, this);
            }
        }

        @Override
        public void show(UpdateEntity updateEntity, DownloadCallback callback) {
            if (notifier != null) {
                notifier.startDownload(updateEntity, callback);
            }
        }

        @Override public void onDismiss() { }
        @Override public void onCheckFinished() { }
    }
}
