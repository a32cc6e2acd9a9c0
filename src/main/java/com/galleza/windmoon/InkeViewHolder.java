package com.galleza.windmoon;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row of the ingkee list adapters: it binds its item and reports taps on the row. */
public abstract class InkeViewHolder extends RecyclerView.ViewHolder {
    private OnItemClickListener onItemClickListener;

    public InkeViewHolder(View itemView) {
        super(itemView);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, getAdapterPosition());
                }
            }
        });
    }

    /** Shows the row's data; rows without data (the load-more row) show nothing. */
    public void bindData(Object data, int position) {
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        return (V) itemView.findViewById(id);
    }
}
