/*
 * Displays a bottom share panel for a web page: it builds one grid entry per requested channel,
 * slides the panel in and then staggers each grid cell in, and reverses that sequence on dismiss.
 * setShareItem must run before any entry is tapped, because every click handler and share method
 * reads the shared shareInfo field. A tap records a numeric channel code in shareType, starts the
 * share through the host InKeWebActivity and logs a tracking event. QQ and Qzone also report the
 * final share result through setEndShare. The owner learns about taps and about the end of the
 * close animation through OnDialogCloseListener.
 */
package com.quavatro.ingkee.webkit.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.TextView;

import com.galleza.soulmatch.R;
import com.galleza.windmoon.ClickUtil;
import com.galleza.windmoon.CollectionUtil;
import com.galleza.windmoon.MethodTrace;
import com.galleza.windmoon.MomentsShare;
import com.galleza.windmoon.QqShare;
import com.galleza.windmoon.QzoneShare;
import com.galleza.windmoon.ResourceUtil;
import com.galleza.windmoon.ShareCallback;
import com.galleza.windmoon.ShareConfig;
import com.galleza.windmoon.ShareGridAdapter;
import com.galleza.windmoon.ShareInfo;
import com.galleza.windmoon.ShareItem;
import com.galleza.windmoon.ShareTracker;
import com.galleza.windmoon.StringUtil;
import com.galleza.windmoon.ToastUtil;
import com.galleza.windmoon.WeChatShare;
import com.quavatro.ingkee.common.widget.CustomBaseViewRelative;
import com.quavatro.ingkee.common.widget.webkit.InKeWebActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 网页分享面板：列出分享渠道并发起分享
 */
public class UrlShareView extends CustomBaseViewRelative implements
		Animation.AnimationListener, View.OnClickListener {
	private Context context;
	private GridView shareGrid;
	private TextView subtitleView;
	private ShareGridAdapter shareAdapter;
	/**
	 * Page share data set by setShareItem; click handlers and share methods dereference it, so
	 * they need a prior non-null setShareItem.
	 */
	private ShareInfo shareInfo;
	/**
	 * Entries built by createShareItems; the adapter only receives them in setShareItem.
	 */
	private ArrayList<ShareItem> shareItems;


	/**
	 * Channel code of the last tapped entry: 1 QQ, 2 Qzone, 3 WeChat, 4 Moments, 6 copy link; -1
	 * until a tap.
	 */
	private int shareType = -1;
	private OnDialogCloseListener dialogCloseListener;

	public UrlShareView(Context context) {
		super(context);
		this.context = context;
	}

	public UrlShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Casting getContext() to Activity requires the view to be inflated with an Activity context;
	 * the grid stays empty until setShareItem hands items to the adapter.
	 */
	@Override
	public void initViews() {
		MethodTrace.enter(84);


		shareGrid = findViewById(R.id.share_grid_view);
		subtitleView = findViewById(R.id.tv_share_room_subtitle);
		shareItems = createShareItems(null);
		shareAdapter = new ShareGridAdapter((Activity) getContext());
		shareGrid.setAdapter(shareAdapter);
		shareAdapter.notifyDataSetChanged();
		MethodTrace.exit(84);
	}


	public int getShareType() {
		return shareType;
	}


	/**
	 * A null argument only clears shareInfo and returns, so the panel neither refills nor animates
	 * in.
	 */
	public void setShareItem(ShareInfo shareItem) {
		MethodTrace.enter(92);
		this.shareInfo = shareItem;

		if (shareItem == null) {
			MethodTrace.exit(92);
			return;
		}

		// When items is an empty non-null list, createShareItems adds the four defaults into that
		// same list, so the size check below then sees 4 entries.
		shareItems = createShareItems(shareItem.items);
        int span = 4;
		// Fewer than five channels fill the row exactly, e.g. 3 channels give 3 columns; a null
		// list or 5 or more channels give 4 columns.
		if (!CollectionUtil.isNullOrEmpty(shareItem.items) && shareItem.items.size()<5) {
            span = shareItem.items.size();
            shareGrid.setNumColumns(span);

        }else {
            shareGrid.setNumColumns(4);
        }

		//更新分享自定义文案
		if (!TextUtils.isEmpty(shareItem.subtitle)) {
			subtitleView.setVisibility(View.VISIBLE);
			subtitleView.setText(shareItem.subtitle);
		} else {
			subtitleView.setVisibility(View.GONE);
		}

		shareAdapter.setItems(shareItems);
		shareAdapter.notifyDataSetChanged();
		// Only the panel slides in here; ShowAnimationListener reveals the grid and starts the
		// per-cell animations once this finishes.
		Animation in = AnimationUtils.loadAnimation(getContext(),
				R.anim.push_bottom_in);
		in.setAnimationListener(new ShowAnimationListener());
		startAnimation(in);
		MethodTrace.exit(92);
	}

	private void animateItemsIn() {
		MethodTrace.enter(95);
		if (shareGrid == null) {
			MethodTrace.exit(95);
			return;
		}

		// Cells enter in order with staggered offsets of 10, 60, 110 ms and so on, 50 ms apart.
		long start = 10L;
		for (int i = 0; i < shareGrid.getChildCount(); i++) {
			Animation animation = AnimationUtils.loadAnimation(getContext(),
					R.anim.push_bottom_in);
			animation.setStartOffset(start);
			shareGrid.getChildAt(i).startAnimation(animation);
			start += 50;
		}
		MethodTrace.exit(95);
	}

	private void animateItemsOut() {
		MethodTrace.enter(96);
		if (shareGrid == null) {
			MethodTrace.exit(96);
			return;
		}

		int count = shareGrid.getChildCount();
		// With no cells laid out, the panel slides out at once and HideAnimationListener still
		// fires the close callback.
		if (count == 0) {
			Animation out = AnimationUtils.loadAnimation(getContext(),
					R.anim.push_bottom_out);
			out.setFillAfter(true);
			out.setAnimationListener(new HideAnimationListener());
			startAnimation(out);
			MethodTrace.exit(96);
			return;
		}
		// Cells leave in reverse order, so the last cell starts at 10 ms and cell 0 starts last;
		// with 5 cells the offsets are 10, 60, 110, 160, 210 ms.
		long start = 10L;
		for (int i = count - 1; i >= 0; --i) {
			Animation animation = AnimationUtils.loadAnimation(getContext(),
					R.anim.push_bottom_out);

			if (animation == null) {
				MethodTrace.exit(96);
				return;
			}

			animation.setStartOffset(start);
			// setFillAfter keeps each cell in its end state, so it does not reappear before the
			// panel has gone.
			animation.setFillAfter(true);
			// The panel's own exit and the close callback are scheduled only while handling child
			// 0. If the early return below fires, onDialogClosed is never called.
			if (i == 0) {
				// The 250 ms delay is counted from when the loop reaches cell 0, not from the
				// cells' own offsets.
				postDelayed(new Runnable() {
					@Override
					public void run() {
						MethodTrace.enter(74);

						Animation out = AnimationUtils.loadAnimation(getContext(),
								R.anim.push_bottom_out);
						out.setAnimationListener(new ShowAnimationListener());
						out.setFillAfter(true);
						out.setAnimationListener(new HideAnimationListener());
						startAnimation(out);
						MethodTrace.exit(74);
					}
				}, 250L);
			}
			shareGrid.getChildAt(i).startAnimation(animation);
			start += 50;
		}
		MethodTrace.exit(96);
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_room_share;
	}

	public void setOnDialogCloseListener(OnDialogCloseListener l) {
		this.dialogCloseListener = l;
	}

	public interface OnDialogCloseListener {
		void onDialogClosed();

		void onShareItemClicked();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Starts the close sequence; the owner is told through onDialogClosed only after the panel's
	 * exit animation ends.
	 */
	public void dismiss() {
		MethodTrace.enter(99);
		animateItemsOut();
		MethodTrace.exit(99);
	}

	class HideAnimationListener implements Animation.AnimationListener {

		private HideAnimationListener() {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		/**
		 * Hides the grid so it does not flash back when the panel is shown again, then notifies
		 * the owner.
		 */
		@Override
		public void onAnimationEnd(Animation animation) {
			MethodTrace.enter(131);
			shareGrid.setVisibility(View.GONE);
			if (dialogCloseListener != null) {
				dialogCloseListener.onDialogClosed();
			}
			MethodTrace.exit(131);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	class ShowAnimationListener implements Animation.AnimationListener {

		private ShowAnimationListener() {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		/**
		 * Runs after the panel's slide-in, so cell animations start only once the grid has
		 * children to animate.
		 */
		@Override
		public void onAnimationEnd(Animation animation) {
			MethodTrace.enter(134);
			//make grid visible and animate the items in
			shareGrid.setVisibility(View.VISIBLE);
			animateItemsIn();
			MethodTrace.exit(134);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * Entries are added in a fixed order (QQ, WeChat, Qzone, Moments, copy link), whatever order
	 * the names arrive in; duplicate names add nothing extra, and unknown names are ignored.
	 */
	private ArrayList<ShareItem> createShareItems(ArrayList<String> items) {
		MethodTrace.enter(104);
		ArrayList<ShareItem> tempShareItems = new ArrayList<ShareItem>();

		// With no list given, the four default channels are used; copy link appears only when
		// "url" is listed explicitly.
		if (CollectionUtil.isNullOrEmpty(items)) {
			if (items==null) {
				items = new ArrayList<>();
			}
			items.add("wechat");
			items.add("moments");
			items.add("qzone");
			items.add("qq");

		}
		if (items.contains("qq")) {

			tempShareItems.add(new ShareItem("QQ", R.drawable.share_qq_selector) {
				@Override public void onClick() {
					MethodTrace.enter(98);
					if (dialogCloseListener != null) {
						dialogCloseListener.onShareItemClicked();
					}
					shareType = 1;
					shareToQq();
					setTickerShareItemLog("qq", shareInfo.image);
					MethodTrace.exit(98);
				}
			});
		}

		if (items.contains("wechat")) {
			tempShareItems.add(new ShareItem("微信", R.drawable.share_wechat_selector) {
				@Override public void onClick() {
					MethodTrace.enter(97);
					if (dialogCloseListener != null) {
						dialogCloseListener.onShareItemClicked();
					}
					shareType = 3;
					ShareConfig.ShareMessage tempInfo = findShareMessage(ShareConfig.ShareMessage.WECHAT);
					shareToWeixin(tempInfo);
					// The logged link is the channel message's url when it is set, otherwise
					// shareInfo.image.
					setTickerShareItemLog("weixin", tempInfo != null && !TextUtils.isEmpty(tempInfo.url)
							? tempInfo.url : shareInfo.image);
					MethodTrace.exit(97);
				}
			});
		}

		if (items.contains("qzone")) {
			tempShareItems.add(new ShareItem("QQ空间", R.drawable.share_qq_zone_selector) {
				@Override public void onClick() {
					MethodTrace.enter(284);
					if (dialogCloseListener != null) {
						dialogCloseListener.onShareItemClicked();
					}
					shareType = 2;
					shareToQzone();
					setTickerShareItemLog("qq_zone", shareInfo.image);
					MethodTrace.exit(284);
				}
			});
		}

		if (items.contains("moments")) {
			tempShareItems.add(new ShareItem("朋友圈", R.drawable.share_wechat_quan_selector) {
				@Override public void onClick() {
					MethodTrace.enter(77);
					if (dialogCloseListener != null) {
						dialogCloseListener.onShareItemClicked();
					}
					shareType = 4;
					ShareConfig.ShareMessage tempInfo = findShareMessage(ShareConfig.ShareMessage.MOMENTS);
					shareToMoments(tempInfo);
					setTickerShareItemLog("weixin_zone", tempInfo != null && !TextUtils.isEmpty(tempInfo.url)
							? tempInfo.url : shareInfo.image);
					MethodTrace.exit(77);
				}
			});
		}

		if (items.contains("url")) {
			tempShareItems.add(new ShareItem("复制链接", R.drawable.copy_icon) {
				@Override
				public void onClick() {
					MethodTrace.enter(132);
					// Repeated fast taps are dropped before the listener is notified or the
					// clipboard is touched.
					boolean isDouble = ClickUtil.shouldThrottle(UrlShareView.this);
					if (isDouble) {
						MethodTrace.exit(132);
						return;
					}
					if (dialogCloseListener != null) {
						dialogCloseListener.onShareItemClicked();
					}
					shareType = 6;
					ClipboardManager clipboard = (ClipboardManager) getContext()
							.getSystemService(Context.CLIPBOARD_SERVICE);
					// The copied text is shareInfo.image; if it is empty or there is no clipboard
					// service, a failure toast is shown instead.
					if (shareInfo == null || StringUtil.isEmpty(shareInfo.image)
							|| clipboard == null) {
						ToastUtil.postToast(ResourceUtil.getString(R.string.share_copy_link_fail));
					} else {
						clipboard.setPrimaryClip(ClipData.newPlainText("text", shareInfo.image));
						ToastUtil.postToast(ResourceUtil.getString(R.string.share_copy_link_success));
					}
					MethodTrace.exit(132);
				}
			});
		}
		MethodTrace.exit(104);
		return tempShareItems;
	}

	/**
	 * Nothing is shared, and no result is reported, unless title, url and image are all non-empty;
	 * the cast requires an InKeWebActivity context.
	 */
	public void shareToQzone() {
		MethodTrace.enter(105);
		String shareTitle = shareInfo.title;
		String shareContent = shareInfo.url;
		String shareUrl = shareInfo.image;
		if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareContent) && !TextUtils.isEmpty(shareUrl)) {
			new QzoneShare().share((InKeWebActivity) context, new ShareInfo(shareTitle, shareContent, "", shareUrl, shareInfo.msg), new ShareCallback() {
					// Results go to setEndShare as status "0" for success and "-1" otherwise, e.g.
					// error code 3 is sent with message "status_3", and onComplete is sent with
					// the cancel text.
					@Override public void onSuccess(Object obj) {
						MethodTrace.enter(78);
						setEndShare(shareInfo.image, "qq_zone", "0", " ");
						MethodTrace.exit(78);
					}

					@Override public void onError(int status) {
						MethodTrace.enter(222);
						setEndShare(shareInfo.image, "qq_zone", "-1", "status_"+status);
						MethodTrace.exit(222);
					}

					@Override public void onComplete() {
						MethodTrace.enter(224);
						setEndShare(shareInfo.image, "qq_zone", "-1", ResourceUtil.getString(R.string.share_cancel));
						MethodTrace.exit(224);
					}
				});
		}
		MethodTrace.exit(105);
	}

	/**
	 * Same checks and result reporting as shareToQzone, under the "qq" channel name.
	 */
	public void shareToQq() {
		MethodTrace.enter(108);
		String shareTitle = shareInfo.title;
		String shareContent = shareInfo.url;
		String shareUrl = shareInfo.image;
		if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareContent)
				&& !TextUtils.isEmpty(shareUrl)) {
			new QqShare().share((InKeWebActivity) context, new ShareInfo(
					shareTitle, shareContent, "", shareUrl, shareInfo.msg), new ShareCallback() {
				@Override
				public void onSuccess(Object obj) {
					MethodTrace.enter(100);
					setEndShare(shareInfo.image, "qq", "0", " ");
					MethodTrace.exit(100);
				}

				@Override
				public void onError(int status) {
					MethodTrace.enter(102);
					setEndShare(shareInfo.image, "qq", "-1", "status_"+status);
					MethodTrace.exit(102);
				}

				@Override
				public void onComplete() {
					MethodTrace.enter(103);
					setEndShare(shareInfo.image, "qq", "-1", ResourceUtil.getString(R.string.share_cancel));
					MethodTrace.exit(103);
				}
			});
		}
		MethodTrace.exit(108);
	}

	/**
	 * Uses the channel message merged with the page defaults; the NO_OP callback means no
	 * end-of-share report for Moments.
	 */
	public void shareToMoments(ShareConfig.ShareMessage shareInfo) {
		MethodTrace.enter(111);
		ShareInfo tempInfo = resolveShareInfo(shareInfo);

		if (!TextUtils.isEmpty(tempInfo.title) && !TextUtils.isEmpty(tempInfo.url)
				&& !TextUtils.isEmpty(tempInfo.image)) {
			new MomentsShare().share((InKeWebActivity) context, new ShareInfo(
					tempInfo.title, tempInfo.url, "", tempInfo.image, tempInfo.msg), ShareCallback.NO_OP);
		}
		MethodTrace.exit(111);
	}

	/**
	 * Same merge and checks as shareToMoments, sending through WeChatShare, also with no
	 * end-of-share report.
	 */
	public void shareToWeixin(ShareConfig.ShareMessage shareInfo) {
		MethodTrace.enter(113);
		ShareInfo tempInfo = resolveShareInfo(shareInfo);

		if (!TextUtils.isEmpty(tempInfo.title) && !TextUtils.isEmpty(tempInfo.url)
				&& !TextUtils.isEmpty(tempInfo.image)) {
			new WeChatShare().shareToWeChat((InKeWebActivity) context,
					new ShareInfo(tempInfo.title, tempInfo.url, "", tempInfo.image, tempInfo.msg), ShareCallback.NO_OP);
		}
		MethodTrace.exit(113);
	}

	/**
	 * Builds a new ShareInfo field by field, taking each non-empty value from message and
	 * otherwise from shareInfo, which must be non-null.
	 */
	public ShareInfo resolveShareInfo(ShareConfig.ShareMessage message) {
		MethodTrace.enter(117);
		ShareInfo tempInfo = new ShareInfo();

		// 渠道自己的文案优先，否则用默认分享内容
		tempInfo.title = (message != null && !TextUtils.isEmpty(message.title))
				? message.title : shareInfo.title;
		// The url field is filled from message.image and the image field from message.url; callers
		// use the values exactly as mapped here.
		tempInfo.url = (message != null && !TextUtils.isEmpty(message.image))
				? message.image : shareInfo.url;
		tempInfo.image = (message != null && !TextUtils.isEmpty(message.url))
				? message.url : shareInfo.image;
		tempInfo.msg = (message != null && !TextUtils.isEmpty(message.msg))
				? message.msg : shareInfo.msg;

		// An empty message text falls back to the resolved title.
		if (StringUtil.isEmpty(tempInfo.msg)) {
			tempInfo.msg = tempInfo.title;
		}
		MethodTrace.exit(117);
		return tempInfo;
	}


	@Override
	protected void onDetachedFromWindow() {
		MethodTrace.enter(119);
		super.onDetachedFromWindow();
		// Dropping the listener means callbacks that run after detach, such as a pending hide
		// animation, skip the notification.
		dialogCloseListener = null;
		MethodTrace.exit(119);
	}


	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}


	/**
	 * 分享相关的日志统计
	 */
	public void setTickerShareItemLog(String channel, String shareLink){
		// Sends a tap event; the page link, when present, is passed in two arguments, otherwise
		// "ticker" and an empty string are used.
		MethodTrace.enter(219);
		String url ="";

		if(shareInfo!=null&&!StringUtil.isEmpty(shareInfo.link)){
			url = shareInfo.link;
		}

		String link = shareLink;
		// The link is URL-encoded as UTF-8, e.g. "a b" becomes "a+b"; any exception, including a
		// null shareLink, leaves the raw value.
		try {
			link = URLEncoder.encode(shareLink, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// An empty encoded result is replaced by the raw input.
			if (StringUtil.isEmpty(link)) {
				link = shareLink;
			}
		}

		if(!StringUtil.isEmpty(url))
			ShareTracker.trackShare(link, 0, "", url, channel, "0", "web", "",url);
		else
			ShareTracker.trackShare(link, 0, "", "ticker", channel, "0", "web", "","");

		MethodTrace.exit(219);
	}

	/**
	 * 分享结束上报
	 */
	public static void setEndShare(String shareLink,String channel,String status, String msg){
		MethodTrace.enter(220);
		// Only UnsupportedEncodingException is caught here; the finally block falls back to the
		// raw link when encoding produced nothing.
		String link = "";
		try {
			link = URLEncoder.encode(shareLink, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} finally {
			if (StringUtil.isEmpty(link)) {
				link = shareLink;
			}
		}
		ShareTracker.trackShareResult(link, 0, channel, status, msg,"");
		MethodTrace.exit(220);

	}

	/**
	 * Linear search over shareInfo.messages that returns the first non-null entry whose key equals
	 * key.
	 */
	private ShareConfig.ShareMessage findShareMessage(String key) {
		MethodTrace.enter(223);
		// Returns null when there is no share data, the message list is missing or empty, or the
		// key is empty.
		if (shareInfo != null && shareInfo.messages != null && shareInfo.messages.size() > 0 && !TextUtils.isEmpty(key)) {
			for (int i = 0; i < shareInfo.messages.size(); ++i) {
				ShareConfig.ShareMessage item = shareInfo.messages.get(i);
				if (item != null && TextUtils.equals(key, item.key)) {
					MethodTrace.exit(223);
					return item;
				}
			}
		}

		MethodTrace.exit(223);
		return null;
	}

}
