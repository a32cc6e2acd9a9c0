package com.galleza.windmoon;

import android.view.View;

/** A tap on a row of an ingkee list adapter, with the row's position. */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
