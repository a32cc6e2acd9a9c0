package com.galleza.windmoon;

/** A page's preview of a live room; the web page hands it on and nothing reads its fields here. */
public class LivePreInfoModel {
}
