package com.galleza.windmoon;

import java.util.List;

/** The option list AdvancedTab drives. Written from that caller, with only the members it calls. */
public interface OptionAdapter {
    void setItems(List<UiOption> items);

    int getItemCount();

    UiOption getItem(int position);

    void setSelectedPosition(int position);

    void updateValue(int progress);

    /** Gives the stored strength of an option, or defaultValue. */
    interface ValueProvider {
        int getValue(String name, int defaultValue);
    }
}
