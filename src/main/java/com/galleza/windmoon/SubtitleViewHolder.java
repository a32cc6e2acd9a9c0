/*
 * Holder that finds the subtitle TextView once, when it is built. bindData shows the data as its
 * text only when it is a String; null or any other type leaves the current text unchanged.
 */
package com.galleza.windmoon;

import android.view.View;
import android.widget.TextView;

public class SubtitleViewHolder extends BaseViewHolder {

    private TextView subtitleView;

    public SubtitleViewHolder(View itemView) {
        super(itemView);
        MethodTrace.begin(87911);
        this.subtitleView = (TextView) itemView.findViewById(com.quavatro.ingkee.base.ui.R.id.subtitle);
        MethodTrace.end(87911);
    }

    public void bindData(Object data, int position) {
        MethodTrace.begin(87913);
        if (data == null || !(data instanceof String)) {
            MethodTrace.end(87913);
            return;
        }
        this.subtitleView.setText((String) data);
        MethodTrace.end(87913);
    }
}
