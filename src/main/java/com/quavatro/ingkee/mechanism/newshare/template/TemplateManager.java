/*
 * Keeps, as a process-wide singleton, the share templates from a tips response: tips, covers,
 * marks, share mark, title block and safe web domains. A response is first stored as JSON in
 * preferences through cacheTips, then merged into the fields by applyTips. Each field is replaced
 * only when the response carries a non-null, non-empty value, so earlier values survive partial
 * responses. getMarks prefers the marks of rootTips when the enabled flag is set, and otherwise
 * returns the merged list.
 */
package com.quavatro.ingkee.mechanism.newshare.template;

import com.galleza.windmoon.JsonUtils;
import com.galleza.windmoon.ListUtils;
import com.galleza.windmoon.PrefsManager;
import com.galleza.windmoon.RequestSpec;
import com.quavatro.ingkee.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.ingkee.mechanism.newshare.entity.LiveTagModel;
import com.quavatro.ingkee.mechanism.newshare.entity.MarksModel;
import com.quavatro.ingkee.mechanism.newshare.entity.RootTipsModel;
import com.quavatro.ingkee.mechanism.newshare.entity.ShareMarkModel;
import com.quavatro.ingkee.mechanism.newshare.entity.ShareTitleBlockModel;
import com.quavatro.ingkee.mechanism.newshare.entity.TipsModel;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TemplateManager {

    private boolean enabled;
    private final AtomicBoolean loaded;
    private ArrayList<LiveTagModel> covers;
    private RootTipsModel rootTips;
    private ArrayList<TipsModel> tips;
    private ArrayList<MarksModel> marks;
    private ShareMarkModel shareMark;

    private ShareTitleBlockModel shareTitleBlock;
    private ArrayList<String> safeWebDomains;
    private static final TemplateManager instance = new TemplateManager();

    /**
     * The three lists start empty rather than null, so getMarks returns an empty list before any
     * response is applied; rootTips, shareMark, shareTitleBlock and safeWebDomains start null.
     */
    private TemplateManager() {
        tips = new ArrayList<>();
        marks = new ArrayList<>();
        covers = new ArrayList<>();
        enabled = false;
        loaded = new AtomicBoolean(false);
    }

    public static TemplateManager getInstance() {
        return instance;
    }

    private boolean isEnabled() {
        return enabled;
    }

    // 供请求回调持久化 tips
    static void cacheTips(TemplateManager manager, RootTipsModel model) {
        // Gives code in this package a way to reach the private persistTips, as
        // TipsResponseListener does before applying a model.
        manager.persistTips(model);
    }

    /**
     * Stores the whole model as JSON under "tips" and applies the edit at once.
     */
    private void persistTips(RootTipsModel model) {
        PrefsManager.getInstance().putString("tips", JsonUtils.toJson(model));
        PrefsManager.getInstance().apply();
    }

    /**
     * A null model changes nothing. For example, a model with tips [a, b], empty marks and a null
     * share_mark replaces tips and keeps the previous marks and shareMark.
     */
    final void applyTips(RootTipsModel model) {
        if (null != model) {
            if (!ListUtils.isNullOrEmpty(model.getTips())) {
                this.tips = model.getTips();
            }
            if (!ListUtils.isNullOrEmpty(model.covers)) {
                this.covers = model.covers;
            }
            if (!ListUtils.isNullOrEmpty(model.marks)) {
                this.marks = model.marks;
            }

            if (null != model.share_mark) {
                this.shareMark = model.share_mark;
            }

            if (null != model.share_title_block) {
                this.shareTitleBlock = model.share_title_block;
            }

            if (!ListUtils.isNullOrEmpty(model.safe_web_domain)) {
                this.safeWebDomains = model.safe_web_domain;
            }
        }
    }

    public ArrayList<MarksModel> getMarks() {
        // rootTips wins only if enabled is true, rootTips is set and its marks list is non-empty;
        // otherwise the merged marks field is returned.
        if (isEnabled() && null != rootTips && !ListUtils.isNullOrEmpty(rootTips.marks)) {
            return this.rootTips.marks;
        }

        return this.marks;
    }

    /**
     * Request with no fields beyond ParamEntity, sent to the URL looked up by key LIVE_TIPS
     * through InkeDefaultURLBuilder.
     */
    @RequestSpec.Content(urlKey = "LIVE_TIPS", builder = InkeDefaultURLBuilder.class)
    static class GetShareTipsReq extends ParamEntity {
        private GetShareTipsReq() {
        }
    }

    /**
     * Request for the LIVE_SHARE_TIPS URL, flagged secure in its spec, carrying the three public
     * fields below.
     */
    @RequestSpec.Content(urlKey = "LIVE_SHARE_TIPS", builder = InkeDefaultURLBuilder.class, secure = true)
    static class GetSpecialShareTipsReq extends ParamEntity {
        public String liveid;
        public String live_uid;
        public String share_type;

        private GetSpecialShareTipsReq() {
        }
    }
}
