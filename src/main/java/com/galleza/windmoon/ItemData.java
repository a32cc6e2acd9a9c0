package com.galleza.windmoon;

/** An item of an ingkee list: its view type and the data its row binds. */
public class ItemData {
    private final int viewType;
    private final Object data;

    public ItemData(int viewType, Object data) {
        this.viewType = viewType;
        this.data = data;
    }

    public int getViewType() {
        return viewType;
    }

    public Object getData() {
        return data;
    }
}
