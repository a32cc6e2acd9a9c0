/*
 * Callback that binds one position's data into a view and its holder.
 */
package com.galleza.windmoon;

import android.view.View;

public interface ItemBinder {
    void bind(View view, BaseViewHolder holder, int position);
}
