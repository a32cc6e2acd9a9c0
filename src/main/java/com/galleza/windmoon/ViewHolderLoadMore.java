package com.galleza.windmoon;

import android.view.View;

/** The "loading more" row at the end of an ingkee list (layout common_loading_more). */
public class ViewHolderLoadMore extends InkeViewHolder {
    public ViewHolderLoadMore(View itemView) {
        super(itemView);
    }
}
