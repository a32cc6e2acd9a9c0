/*
 * Backs a share panel grid: setItems fills a list of ShareItem entries, getCount and getShareItem
 * read it, and ShareItemHolder binds one entry to a cell. A cell shows a title, an icon resource,
 * an optional remote platform mark and a red dot. The mark's icon URL is found by matching the
 * item title against the labels of TemplateManager's marks, and its right margin is narrowed for
 * the last cell of each row of four. Tapping a cell runs the item's onClick and hides its red dot.
 */
package com.galleza.windmoon;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.ingkee.base.ui.listview.adapter.ArrayListAdapter;
import com.quavatro.ingkee.mechanism.newshare.entity.MarksModel;
import com.quavatro.ingkee.mechanism.newshare.template.TemplateManager;

import java.util.ArrayList;
import java.util.List;

public class SharePanelAdapter extends ArrayListAdapter {

	/**
	 * Only setItems replaces this list's contents; getCount, getItem and getShareItem all read
	 * from it.
	 */
	private ArrayList<ShareItem> shareItems;

	public SharePanelAdapter(Activity activity) {
		super(activity);
        Tracer.enter(139);
        shareItems = new ArrayList<ShareItem>();
        Tracer.exit(139);
   }

	@Override
	public int getCount() {
        Tracer.enter(141);
        int i = shareItems.size();
        Tracer.exit(141);
        return i;
	}

	@Override
	public Object getItem(int position) {
        Tracer.enter(216);
        ShareItem item = getShareItem(position);
        Tracer.exit(216);
        return item;
	}

	@Override
	public long getItemId(int position) {
        // The row id is just the position, so ids do not follow an item across setItems calls.
        return position;
	}

	public ShareItem getShareItem(int position) {
        Tracer.enter(142);
        // Out-of-range positions, including negatives, get a fresh item with an empty title, icon
        // 0 and a click that does nothing, so an out-of-range lookup does not throw.
        if (position >= shareItems.size() || position < 0) {
			// placeholder for an out-of-range position
			ShareItem item = new ShareItem("", 0) {
				@Override
				public void onClick() {
				}
			};
            Tracer.exit(142);
            return item;
		} else {
			ShareItem item = shareItems.get(position);
            Tracer.exit(142);
            return item;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        Tracer.enter(144);
		View newView = super.getView(position, convertView, parent);
        Tracer.exit(144);
		return newView;
	}

	@Override
	public ArrayListAdapter.ViewHolder<ShareItem> createViewHolder(int type, LayoutInflater inflater) {
        Tracer.enter(146);
        ShareItemHolder holder = new ShareItemHolder(inflater);
        Tracer.exit(146);
        return holder;
	}

	@Override
	public void setItems(List items) {
        Tracer.enter(212);
        // A null or empty list leaves the current items in place, so this method cannot clear the
        // panel.
        if (!ListUtils.isNullOrEmpty(items)) {
			shareItems.clear();
			shareItems.addAll(items);
		}
        Tracer.exit(212);
    }

    class ShareItemHolder extends ArrayListAdapter.BaseViewHolder implements View.OnClickListener {
        private RelativeLayout container;
        private TextView title;
		private ImageView redDot;
        private ImageView thumbView;
        private SimpleDraweeView icon;
        /**
         * -1 marks that the icon's original right margin has not been saved yet.
         */
        private int defaultRightMargin = -1;
        ShareItem item;

        public ShareItemHolder(LayoutInflater inflater) {
            super(inflater);
            Tracer.enter(133);
            initViews();
            Tracer.exit(133);
        }

        private void initViews() {
            Tracer.enter(135);
            container = (RelativeLayout) findView(com.galleza.soulmatch.R.id.ll_room_share_item);
            title = (TextView) findView(com.galleza.soulmatch.R.id.tv_room_share_item);
            thumbView = (ImageView) findView(com.galleza.soulmatch.R.id.iv_room_share_item);
			icon = (SimpleDraweeView) findView(com.galleza.soulmatch.R.id.iv_room_share_item_icon);
			redDot = (ImageView) findView(com.galleza.soulmatch.R.id.img_red_dot);
			ViewClickHelpers.installAccessibilityClick(container);
            container.setOnClickListener(this);
			Tracer.exit(135);
		}

        @Override
        public void bind(Object o, int position) {
            Tracer.enter(145);
            // Objects from the base adapter are cast to ShareItem, so any other type throws
            // ClassCastException.
            bind((ShareItem) o, position);
            Tracer.exit(145);
        }

        public void bind(ShareItem data, int index) {
            Tracer.enter(138);
            // A null entry leaves the views and the remembered item from the previous bind
            // unchanged.
            if (data == null) {
                Tracer.exit(138);
                return;
            }

            item = data;

            title.setText(data.getTitle());
            thumbView.setImageResource(data.getIconRes());
			String iconForPlatform = getIconForPlatform(data.getTitle());
			if(!TextUtils.isEmpty(iconForPlatform)) {
				// index becomes one-based. Position 3 gives 4, which passes 4 % 4 == 0 as the
				// fourth cell of a row, and position 7 gives 8, also a last cell. Positions 0 to 2
				// go to the restore branch.
				index ++;
				// last column of each row of four
				if(index > 3 && index % 4 == 0){
					Resources r = icon.getContext().getResources();
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) icon.getLayoutParams();
					// The layout's margin is saved once, before the first overwrite, so that a
					// recycled holder later bound to another column can put it back.
					if (defaultRightMargin < 0) {
						defaultRightMargin = params.rightMargin;
					}
					params.rightMargin = (int) r.getDimension(com.wellara.apm.R.dimen.dimens_dip_3);
					icon.setLayoutParams(params);
				} else if (defaultRightMargin >= 0) {
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) icon.getLayoutParams();
					params.rightMargin = defaultRightMargin;
					icon.setLayoutParams(params);
				}
				icon.setVisibility(View.VISIBLE);
				FrescoImageLoader.loadImageDefault(iconForPlatform, icon);
			 } else {
				icon.setVisibility(View.GONE);
			 }
            if (data.hasRedDot()) {
                redDot.setVisibility(View.VISIBLE);
            } else {
                redDot.setVisibility(View.GONE);
            }
            Tracer.exit(138);
        }

        @Override
        public void onClick(View v) {
            Tracer.enter(140);
            if (item != null) {
                item.onClick();
				// The dot is hidden only on screen; the next bind shows it again if hasRedDot
				// still returns true.
				redDot.setVisibility(View.GONE);
			}
            Tracer.exit(140);
        }

		private String getIconForPlatform(String title) {
			Tracer.enter(143);
			List<MarksModel> marksModels = TemplateManager.getInstance().getMarks();
 			if(marksModels == null || marksModels.isEmpty()){
                Tracer.exit(143);
                return "";
            }
			String res = "";
			// The first mark whose platform label from ShareChannelNames equals the title wins.
			// With no marks or no match, the empty result makes bind hide the icon.
			for(MarksModel model : marksModels){
				if(title.equals(ShareChannelNames.getLabel(model.platform))){
					res = model.icon;
					break;
				}
			}
            Tracer.exit(143);
            return res;
		}

        @Override
        public int getLayoutId() {
            return com.galleza.soulmatch.R.layout.share_dialog_item;
        }
    }
}
