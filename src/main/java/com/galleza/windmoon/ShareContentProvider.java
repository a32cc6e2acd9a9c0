package com.galleza.windmoon;

/** What a share item shows: its picture and its text. */
public interface ShareContentProvider extends ShareImageSource {
    String getText();
}
