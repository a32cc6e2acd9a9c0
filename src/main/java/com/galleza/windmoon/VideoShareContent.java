package com.galleza.windmoon;

/** A video share: title, summary and the video page url, with its cover picture. */
public class VideoShareContent extends ShareContent {
}
