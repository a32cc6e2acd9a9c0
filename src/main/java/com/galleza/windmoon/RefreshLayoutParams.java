package com.galleza.windmoon;

public class RefreshLayoutParams extends BridgeHandler {

    private ShareInfoModel refreshLayout;

    public RefreshLayoutParams(String empty, BridgeCallback bridgeCallback) {
        super(empty, bridgeCallback);
    }

    @Override
    public void refreshAlipayState() {
        MethodTrace.enter(245);
        refreshLayout = JsonUtils.fromJson(pageUrl, ShareInfoModel.class);
        MethodTrace.exit(245);
    }

    @Override
    public void reportAlipayState() {
        MethodTrace.enter(248);
        if(refreshLayout != null && callback != null) {
            callback.setShareInfo(refreshLayout);
        }
        MethodTrace.exit(248);
    }
}
