/*
 * Base for items holding a title and weight fixed at construction; subclasses supply both.
 */
package com.galleza.windmoon;

public abstract class TitledItem {
    private final CharSequence title;
    private final float weight;

    protected TitledItem(CharSequence title, float weight) {
        this.title = title;
        this.weight = weight;
    }

    public CharSequence getTitle() {
        return title;
    }
}
