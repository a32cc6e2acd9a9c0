package com.galleza.windmoon;

/**
 * A mini program share: title, summary and the fallback page url; its picture comes from its
 * image source (getShareImage).
 */
public class MiniProgramShareContent extends ShareContent {
}
