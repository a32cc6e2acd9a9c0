/*
 * Asks the MDID SDK for device ids (OAID, VAID, AAID) and hands them to IdsCallback as one
 * SupplementIdsInfo. The result arrives either at once from executeObtainIds or later through
 * OnSupport. Either way, isCallback lets it be delivered at most once, with empty strings and
 * isSupport false on failure.
 */
package com.galveno.jlcore;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.galveno.jlcore.proxy.SupplementIdsInfo;
import com.jl.common.tools.Logger;

public class SupplementIds implements IIdentifierListener {

    private IdsCallback idsCallback;
    /**
     * This flag is set on the first delivery and is volatile so its value is visible across
     * threads.
     */
    private volatile boolean isCallback = false;

    public SupplementIds(IdsCallback idsCallback) {
        this.idsCallback = idsCallback;
    }

    /**
     * 执行获取补充ID
     *
     * @param context 上下文
     */
    public void executeObtainIds(Context context) {
        // Any other return code counts as failure and delivers empty ids at once; a later
        // OnSupport would then be ignored by the flag.
        int errCode = callFromReflect(context);
        // 1008614 表示结果稍后通过 OnSupport 回调返回
        if (errCode != 1008614)
            onIdsCallback(false, "", "", "");
        Logger.info("JINTERNAL", "execute return code:%d", errCode);
    }

    private int callFromReflect(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        // A null supplier is reported as a failure with empty ids.
        if (idSupplier == null) {
            Logger.info("JINTERNAL", "IdSupplier is null, Can't get ids");
            onIdsCallback(false, "", "", "");
            return;
        }

        String oaid = idSupplier.getOAID();
        String vaid = idSupplier.getVAID();
        String aaid = idSupplier.getAAID();

        Logger.info("JINTERNAL", "Supplement Ids Callback, isSupport:%b, oaid:%s, vaid:%s, aaid:%s", isSupport, oaid, vaid, aaid);
        onIdsCallback(isSupport, oaid, vaid, aaid);
    }

    private void onIdsCallback(boolean isSupport, String oaid, String vaid, String aaid) {
        // The first delivery wins and later ones are dropped; with a null callback, nothing is
        // delivered.
        if (idsCallback != null && !isCallback) {
            isCallback = true;
            idsCallback.onIdsCallback(new SupplementIdsInfo(isSupport, oaid, vaid, aaid));
        }
    }

    public interface IdsCallback {
        void onIdsCallback(SupplementIdsInfo supplementIdsInfo);
    }
}
