package com.galleza.windmoon;

/** A page's red-packet share image, with the QR code link the share reports. */
public class ShareRedPocketImageModel {
    public RedPocketImage data;

    public static class RedPocketImage {
        public String qrCodeUrl;
    }
}
