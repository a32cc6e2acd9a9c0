/*
 * Shares to the moments target with scene value 1. Content whose image is a bitmap, or that has no
 * image, is resent as ImageShareContent with binary image data; other content is passed on
 * unchanged.
 */
package com.galleza.windmoon;

import android.app.Activity;

import com.quavatro.ingkee.base.share.core.ShareException;
import com.quavatro.ingkee.base.share.core.ShareTarget;

/**
 * 朋友圈分享
 */
public class MomentsShareView extends BaseWeixinShareHandler {
	
	public MomentsShareView(Activity activity, ShareListener callback) {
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
	public void share(ShareContent info) throws ShareException {
		MethodTrace.enter(92610);
		// A null image also takes the else branch, so an ImageShareContent with a null image is
		// shared.
		if (info.getImage() != null && !info.getImage().isBitmap()){
			super.share(info);
		}else{
			// 以二进制数据分享, 走ImageShareContent类
			ImageShareContent binShare = new ImageShareContent(info.title, info.content, info.url);
			binShare.setImage(info.getImage());
			super.share(binShare);
		}
		MethodTrace.exit(92610);
	}
}
