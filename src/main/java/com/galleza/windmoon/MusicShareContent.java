package com.galleza.windmoon;

/** A music share: title, summary, the song page url and the audio url, with its cover picture. */
public class MusicShareContent extends ShareContent {

    public String musicUrl;
}
