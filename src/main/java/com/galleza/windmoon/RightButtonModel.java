package com.galleza.windmoon;

/** A page's title-bar right button: an image (buttonImageType 1) or a text (0). */
public class RightButtonModel {
    public Data data;

    public static class Data {
        public int buttonImageType;
        public String buttonText;
    }
}
