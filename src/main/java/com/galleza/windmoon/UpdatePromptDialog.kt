/*
 * Decides which update dialog to show for a check result and keeps duplicates off screen.
 * onUpdatePrompt casts the entity to AppUpdateEntity and picks one of three paths: no update,
 * shown only when from is "setting", a forced dialog or an optional one. Two process-wide flags in
 * the companion block a second forced or optional dialog while one is marked as showing, and the
 * optional-dialog click listeners clear the optional flag. The callback runs on every path that
 * does not return early.
 */
package com.galleza.windmoon

import com.galleza.common.appupdate.entity.PromptEntity
import com.galleza.common.appupdate.entity.UpdateEntity
import com.galleza.common.ui.dialog.IkAlertDialog
import com.galleza.soulmatch.track.UserLevelUpTrack
import com.galleza.soulmatch.update.entity.AppUpdateEntity

/**
 * 更新弹窗
 *
 */
class UpdatePromptDialog(
    private val from: String,
    private val callback: ((UpdateEntity) -> Unit)?
) : PromptListener {
    init {
        MethodTrace.enter(4656)
        MethodTrace.exit(4656)
    }

    override fun onUpdatePrompt(
        updateEntity: UpdateEntity,
        proxy: UpdateProxy,
        promptEntity: PromptEntity
    ) {
        MethodTrace.enter(4644)
        Logger.info("App Update showPrompt from = $from")
        // The cast throws ClassCastException for any other UpdateEntity type.
        val app = updateEntity as AppUpdateEntity
        if (!app.isHasUpdate) { // 假如没有更新
            if ("setting" == from) {
                showLatestVersionDialog(proxy);
            }
        } else {
            if (app.isForce) {
                // isShowingForce is only ever set to true, so after one forced dialog every later
                // forced prompt in the process returns here without invoking callback.
                if (isShowingForce) {
                    Logger.debug("showPrompt, isShowingForce = $isShowingForce, current from = $from")
                    MethodTrace.exit(4644)
                    return
                }
                // 强制更新
                isShowingForce = true
                TrackReporter.sendTrack(UserLevelUpTrack(app.updateId))
                showForceUpdateDialog(updateEntity, proxy)
            } else {
                if (isShowingOptional) {
                    Logger.debug("showPrompt, isShowingForce = $isShowingOptional, current from = $from")
                    MethodTrace.exit(4644)
                    return
                }
                // Set before the dialog is shown and cleared by setPromptShowing(false), which
                // OptionalUpdateClickListener and NegativeClickListener both call.
                isShowingOptional = true
                TrackReporter.sendTrack(UserLevelUpTrack(app.updateId))
                showOptionalUpdateDialog(updateEntity, proxy)
            }
        }
        // Also reached when there is no update, whatever the value of from.
        this.callback?.invoke(updateEntity)
        MethodTrace.exit(4644)
    }

    /**
     * 显示最新版本对话框
     *
     * @param proxy
     */
    private fun showLatestVersionDialog(proxy: UpdateProxy) {
        MethodTrace.enter(4645)
        val context = proxy.context
        val title = "提示"
        val message = "当前已经是最新版本啦！"
        val confirmText = "我知道了"
        IkAlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirmText, NoOpClickListener)

                .show()
        MethodTrace.exit(4645)
    }

    /**
     * 显示可选升级对话框
     *
     * @param entity 实体类
     * @param proxy  代理类
     */
    private fun showOptionalUpdateDialog(entity: UpdateEntity, proxy: UpdateProxy) {
        MethodTrace.enter(4647)
        val appEntity = entity as AppUpdateEntity
        val contentText = getContentText(appEntity)
        val cancelText = appEntity.positiveText
        // The button labelled positiveText is set as the negative button and starts the update.
        // The one labelled negativeText is the positive button and declines.
        val iKeDialogBuilder = IkAlertDialog.Builder(proxy.context)
                .setTitle(appEntity.title)
                .setMessage(contentText)
                .setNegativeButton(cancelText, OptionalUpdateClickListener(appEntity, proxy, entity))
        val okText = appEntity.negativeText
        iKeDialogBuilder.setPositiveButton(okText, NegativeClickListener(appEntity))
                .show()
        MethodTrace.exit(4647)
    }

    /**
     * 显示强制弹窗
     *
     * @param entity
     * @param proxy
     */
    private fun showForceUpdateDialog(entity: UpdateEntity, proxy: UpdateProxy) {
        MethodTrace.enter(4651)
        val appUpdateEntity = entity as AppUpdateEntity
        val contentText = getContentText(appUpdateEntity)
        // Single-button dialog: BackKeyDismissListener consumes back presses and
        // setCancelable(false) is set, leaving the update button as its only action.
        IkAlertDialog.Builder(proxy.context)
                .setTitle(appUpdateEntity.title)
                .setMessage(contentText)
                .setNegativeButton(appUpdateEntity.positiveText, false, ForceUpdateClickListener(appUpdateEntity, proxy, entity))
                .setOnKeyListener(BackKeyDismissListener)
                .setCancelable(false)
                .show()
        MethodTrace.exit(4651)
    }

    /**
     * Returns updateContent unchanged.
     */
    private fun getContentText(appEntity: AppUpdateEntity): String {
        MethodTrace.enter(4637)
        val contentText = appEntity.updateContent
        MethodTrace.exit(4637)
        return contentText
    }

    companion object {

        /**
         * Companion fields, so they are shared by every UpdatePromptDialog instance rather than
         * held per dialog.
         */
        private var isShowingOptional: Boolean = false
        private var isShowingForce: Boolean = false

        init {
            MethodTrace.enter(4659)
            MethodTrace.exit(4659)
        }

        /**
         * Sets only isShowingOptional and leaves isShowingForce as it is.
         */
        fun setPromptShowing(value: Boolean) {
            MethodTrace.enter(4642)
            isShowingOptional = value
            MethodTrace.exit(4642)
        }
    }
}
