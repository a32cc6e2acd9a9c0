/*
 * Maps each share target to the ShareController that handles it, passing every handler the same
 * activity and callback.
 */
package com.galleza.windmoon;

import android.app.Activity;

import com.quavatro.ingkee.base.share.core.ShareTarget;

/** 分享处理工厂 */
class ShareHandlerFactory {

  /**
   * A null shareTarget makes the enum switch throw NullPointerException after MethodTrace.enter
   * has already run.
   */
  ShareController createHandler(
      Activity activity, ShareTarget shareTarget, ShareListener shareCallback) {
    MethodTrace.enter(102922);
    ShareController shareHandler;
    switch (shareTarget) {
      case WEIXIN:
        shareHandler = new WeixinShareHandler(activity, shareCallback);
        break;
      case WEIXIN_MONMENT:
        shareHandler = new MomentsShareView(activity, shareCallback);
        break;
      case QQ:
        shareHandler = new QqShareHandler(activity, shareCallback);
        break;
      case QZONE:
        shareHandler = new QzoneShareHandler(activity, shareCallback);
        break;
      case SINA:
        shareHandler = new SinaShare(activity, shareCallback);
        break;
      // COPY, INCODE and RECORD all map to CopyShareHandler, so these three targets behave the
      // same.
      case COPY:
        shareHandler = new CopyShareHandler(activity, shareCallback);
        break;
      case INCODE:
        shareHandler = new CopyShareHandler(activity, shareCallback);
        break;
      case RECORD:
        shareHandler = new CopyShareHandler(activity, shareCallback);
        break;
      case SYSTEM:
        shareHandler = new SystemShareHandler(activity, shareCallback);
        break;
      case COPY_LINK:
        shareHandler = new CopyLinkShareHandler(activity, shareCallback);
        break;
      case SAVE_PIC:
        shareHandler = new SavePicShare(activity, shareCallback);
        break;
      case GENERATE_PIC:
        shareHandler = new GeneratePicShareHandler(activity, shareCallback);
        break;
      // Targets with no case end here. The trace is exited before throwing so enter and exit stay
      // paired, and the message includes the target.
      default:
        {
          AssertionError error = new AssertionError("不支持的分享类型 target: " + shareTarget);
          MethodTrace.exit(102922);
          throw error;
        }
    }
    MethodTrace.exit(102922);
    return shareHandler;
  }
}
