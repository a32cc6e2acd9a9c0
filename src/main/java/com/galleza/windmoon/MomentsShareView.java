package com.galleza.windmoon;

import android.app.Activity;

import com.quavatro.ingkee.base.share.core.ShareException;
import com.quavatro.ingkee.base.share.core.ShareTarget;

/**
 * 朋友圈分享
 */
public class MomentsShareView extends WeixinShareView {
	
	public MomentsShareView(Activity activity, ShareCallback callback) {
		super(activity, callback);
	}
	
	@Override
	public ShareTarget getShareTarget() {
		return ShareTarget.WEIXIN_MONMENT;
	}
	
	@Override
	int getScene() {
		return 1;
	}
	
	@Override
	protected void share(ShareInfo info) throws ShareException {
		MethodTrace.enter(92610);
		// Only a non-binary image uses the parent path. A null image also takes the binary branch,
		// so setImage then receives null.
		if (info.getImage() != null && !info.getImage().isBinary()){
			super.share(info);
		}else{
			// 以二进制数据分享, 走WeiXinShareBin类
			WeiXinShareBin binShare = new WeiXinShareBin(info.getTitle(), info.getContent(), info.getLink());
			binShare.setImage(info.getImage());
			sendRequest(binShare);
		}
		MethodTrace.exit(92610);
	}
}
