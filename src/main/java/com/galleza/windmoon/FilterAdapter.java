package com.galleza.windmoon;

/** The filter list FilterTab drives. Written from that caller, with only the members it calls. */
public interface FilterAdapter {
    int getItemCount();

    void notifyDataSetChanged();

    void setProgress(int progress);

    /** Gives the stored level of a filter, or defaultValue. */
    interface ValueProvider {
        int getValue(String component, int defaultValue);
    }
}
